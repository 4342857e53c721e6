/*
 * LinkHandler calls it with the tapped span's URL, and the URL is not opened.
 */
package links;

/** Told which link of a text was tapped. */
public interface LinkListener {
    void onLinkClicked(String url);
}
