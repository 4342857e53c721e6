// Kept out of the build (pom.xml, permanent list): the span mode of
// app.consent.text.ConsentTextBuilder, text-span code of a layout library merged into that class,
// which nothing in the app calls; moved here unchanged from ConsentTextBuilder.java. Its missing
// types are that library's internals. ConsentTextBuilder.java keeps the list mode (loadConfig).
package app.consent.text;

import callbacks.Listener;
import com.yandex.div.spannable.NoStrikethroughSpan;
import com.yandex.div.spannable.NoUnderlineSpan;
import styling.FontFamily;
import styling.FontWeight;
import styling.DimensionUnit;
import styling.Placeholder;
import styling.SpanStyle;
import styling.TextLineStyle;
import divtext.ImageCallback;
import divtext.LinkSpan;
import divtext.ViewContext;
import lists.CollectionUtils;
import lists.EmptyItems;
import views.DivView;
import images.ImageReference;
import spans.BaselineSpan;
import spans.RelativeSizeSpan;
import spans.CustomTypefaceSpan;
import lineheight.OffsetLineSpan;
import errors.ArrayUtils;
import expressions.ValueResolver;
import expressions.Value;
import ordering.SortComparator;

/**
 * In span mode, the class reuses its consent-list fields as slots for span inputs. The constructor
 * fills them and filters the placeholders. applySpans then styles the text, inserts one '#' per
 * placeholder, gives the result to the listener, and only after that starts the image loads.
 */
public final class ConsentTextBuilder {


    /**
     * Span mode only. With no span styles and no placeholders, the listener gets the plain text
     * string and nothing is built. Otherwise it gets the SpannableStringBuilder after all spans
     * are set, and image loads start only after that.
     */
    public final void applySpans() {
        // googleVendors holds the span styles and detailRows the placeholders. The constructor
        // never leaves detailRows null, so only its emptiness matters here.
        if ((googleVendors == null || googleVendors.isEmpty()) &&
                (detailRows == null || detailRows.isEmpty())) {
            final Listener listener = (Listener) detailChildren;
            if (listener != null) {
                // On this path the listener receives a String, while the other path gives it a
                // SpannableStringBuilder, so it must accept both.
                listener.invoke((String) dataCategories);
            }
            return;
        }

        // In span mode: purposes holds the view, specialPurposes the text view,
        // features the resolver, dataCategories the text, rows the display
        // metrics and rowChildren the text builder.
        final ValueResolver resolver = (ValueResolver) features;
        final String text = (String) dataCategories;
        final DisplayMetrics metrics = (DisplayMetrics) rows;
        final SpannableStringBuilder builder = (SpannableStringBuilder) rowChildren;
        final TextView textView = (TextView) specialPurposes;

        // Styles are applied in list order. Each setSpan adds a new span object, so overlapping
        // styles of the same kind are added together rather than replaced.
        if (googleVendors != null) {
            for (final SpanStyle sp : (List<SpanStyle>) googleVendors) {
                // End offsets past the text are clamped to its length, and a start after the stop
                // skips the style. Negative offsets are not clamped. start == stop still sets a
                // zero-length span.
                int start = ((Number) sp.start.evaluate(resolver)).intValue();
                // Example with text length 10: start 12 and end 15 both clamp to 10, giving a
                // zero-length span at the end.
                if (start > text.length()) { start = text.length(); }
                int stop = ((Number) sp.end.evaluate(resolver)).intValue();
                if (stop > text.length()) { stop = text.length(); }
                if (start > stop) continue;


                final Value fontSize = sp.fontSize;
                final Value fontUnit = sp.fontSizeUnit;

                if (fontSize != null) {
                    // A Value that evaluates to null skips only this one style, and the other
                    // styles of the span still run.
                    final Integer size_tmp = (Integer) fontSize.evaluate(resolver);
                    if (size_tmp != null) {
                        // fontSizeUnit must be present whenever fontSize is, because it is
                        // evaluated here without a null check.
                        builder.setSpan(new AbsoluteSizeSpan(ArgChecks.toPixels(size_tmp, metrics,
                                (DimensionUnit) fontUnit.evaluate(resolver))), start, stop,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }

                final Value color = sp.color;
                if (color != null) {
                    final Integer color_tmp = (Integer) color.evaluate(resolver);
                    if (color_tmp != null) {
                        final int color_ = color_tmp;
                        builder.setSpan(new ForegroundColorSpan(color_),
                                start, stop,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }

                final Value relativeFontSize = sp.relativeFontSize;
                if (relativeFontSize != null) {
                    final Double relativeFontSize_tmp = (Double) relativeFontSize.evaluate(resolver);
                    if (relativeFontSize_tmp != null) {
                        final double relativeFontSize_ = relativeFontSize_tmp;
                        // The span's font size is evaluated again here rather than reused from the
                        // first evaluation.
                        final Integer temp = fontSize == null ? null : (Integer) fontSize.evaluate(resolver);
                        // Relative size is turned into a factor of the span's own font size, or of
                        // baseFontSize when there is none. Relative 18 over font size 12 gives
                        // RelativeSizeSpan(1.5).
                        int baseFontSize = temp == null ? this.baseFontSize : temp;
                        // Both operands are cast to float, so the factor keeps its fraction:
                        // relative 9 over base 12 gives 0.75.
                        builder.setSpan(new RelativeSizeSpan(
                                (float) relativeFontSize_ / (float) baseFontSize), start, stop,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }

                final Value strike = sp.strike;
                if (strike != null) {
                    // Ordinal 0 sets a span that explicitly removes strikethrough, 1 adds
                    // strikethrough, and any other ordinal adds nothing. The underline block below
                    // follows the same rule.
                    final int strikeStyle = ((TextLineStyle) strike.evaluate(resolver)).ordinal();
                    if (strikeStyle != 0) {
                        if (strikeStyle == 1) {
                            builder.setSpan(new StrikethroughSpan(), start, stop,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    } else {
                        builder.setSpan(new NoStrikethroughSpan(), start, stop,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }

                final Value underline = sp.underline;
                if (underline != null) {
                    final int underlineStyle = ((TextLineStyle) underline.evaluate(resolver)).ordinal();
                    if (underlineStyle != 0) {
                        if (underlineStyle == 1) {
                            builder.setSpan(new UnderlineSpan(), start, stop,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    } else {
                        builder.setSpan(new NoUnderlineSpan(), start, stop,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }

                final Value fontWeight = sp.fontWeight;
                if (fontWeight != null) {
                    // The font family comes from the constructor and is shared by all spans; only
                    // the weight varies per span.
                    final Typeface typeface = ((ViewContext) idProvider).typefaceProvider
                            .typefaceFor((FontFamily) stack, (FontWeight) fontWeight.evaluate(resolver));
                    builder.setSpan(new CustomTypefaceSpan(typeface), start, stop,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }


                final List links = sp.links;
                if (links != null) {
                    // LinkMovementMethod makes the TextView pass taps to clickable spans, so it is
                    // set whenever a link span is added.
                    textView.setMovementMethod(
                            LinkMovementMethod.getInstance());
                    // LinkSpan receives this builder and the style's own link list.
                    builder.setSpan(new LinkSpan(this, links), start, stop,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }


                final Value lineHeight = sp.lineHeight;
                final Value lineHeightUnit = sp.lineHeightSpacing;
                // Line height and spacing are converted with fontSizeUnit, not a unit of their
                // own, so that unit must be present here too. A missing value is passed to
                // toPixels as null.
                if (lineHeightUnit != null || lineHeight != null) {
                    final Integer height = lineHeight == null ? null
                            : (Integer) lineHeight.evaluate(resolver);
                    final int heightPx = ArgChecks.toPixels(height, metrics,
                            (DimensionUnit) fontUnit.evaluate(resolver));
                    final Integer unit = lineHeightUnit == null ? null
                            : (Integer) lineHeightUnit.evaluate(resolver);
                    final int unitPx = ArgChecks.toPixels(unit, metrics,
                            (DimensionUnit) fontUnit.evaluate(resolver));

                    // OffsetLineSpan gets the height first and the spacing second, both already in
                    // pixels.
                    builder.setSpan(new OffsetLineSpan(heightPx, unitPx), start, stop,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }


        // Placeholders are handled after all styles, so every style offset above refers to the
        // text before any '#' was inserted.
        final Iterable placeholders = (Iterable) detailRows;

        // Inserting in reverse start order means each '#' leaves the earlier offsets unchanged.
        // This and the start + index below assume detailRows is in ascending start order. Starts 3
        // and 7 insert at 7, then at 3, leaving the '#' characters at 3 and 8. Spans set above are
        // INCLUSIVE_INCLUSIVE, so a '#' inserted at a span's edge falls inside it.
        for (Placeholder ph : (List<Placeholder>) CollectionUtils.reversedList(placeholders)) {
            builder.insert(
                    ((Number) ph.start.evaluate(resolver)).intValue(), "#");
        }

        // begin counts placeholders in list order, and index is the number of '#' characters
        // inserted before the current one.
        int begin = 0;
        for (final Object ph_temp : placeholders) {
            final int index = begin++;
            // Guards against the counter wrapping past Integer.MAX_VALUE.
            if (index < 0) {
                ArrayUtils.throwIndexOverflow();
                throw null;
            }

            Placeholder ph = (Placeholder) ph_temp;


            // Width and height are converted to pixels with the display metrics taken from the
            // DivView in the constructor.
            final int placeholderWidth = ArgChecks.toPixelsDimension(ph.width, metrics,
                    resolver);
            final int placeholderHeight = ArgChecks.toPixelsDimension(ph.height, metrics,
                    resolver);
            float baseline;
            if (builder.length() > 0) {
                int spanRawPosition_ph;
                // The AbsoluteSizeSpan over the character before the placeholder, or at offset 0,
                // scales the image to the surrounding text size.
                if (((Number) ph.start.evaluate(resolver)).intValue() == 0) {
                    spanRawPosition_ph = 0;
                } else {
                    spanRawPosition_ph = ((Number) ph.start.evaluate(resolver)).intValue() - 1;
                }
                final AbsoluteSizeSpan[] spans = builder
                        .<AbsoluteSizeSpan>getSpans(spanRawPosition_ph,
                                spanRawPosition_ph + 1, AbsoluteSizeSpan.class);
                final Paint paint = textView.getPaint();
                float scale;

                // Without a size span at that spot, scale stays 1 and the baseline follows the
                // TextView's own font.
                if (spans == null || (spans.length == 0)) {
                    scale = 1.0F;
                } else {
                    // Only the first AbsoluteSizeSpan found is used. Its size over the TextView's
                    // text size gives the scale, so 48 over 24 gives 2.
                    scale = spans[0].getSize() / textView.getTextSize();
                }

                float fontHeight = paint.ascent() + paint.descent();
                // Paint.ascent() is negative, and "- -" adds half the image height. Ascent -30,
                // descent 8, scale 1 and height 20 give -11 + 10 = -1.
                baseline = fontHeight / (float) 2 * scale - -(float) placeholderHeight / (float) 2;
            } else {
                baseline = 0.0F;
            }
            final BaselineSpan span = new BaselineSpan(baseline, placeholderWidth, placeholderHeight);
            // Each earlier placeholder inserted one '#' before this one, so its character sits
            // index positions after its start.
            final int spanRawPosition_ph = ((Number) ph.start.evaluate(resolver)).intValue() + index;
            builder.setSpan(span, spanRawPosition_ph, spanRawPosition_ph + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }


        // vendors holds the text-wide links here. Its span is set after the insertions, so
        // builder.length() already counts the '#' characters.
        if (vendors != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // One link span covers the whole text, including the inserted '#' characters.
            builder.setSpan(new LinkSpan(this, vendors), 0, builder.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // The listener receives the builder with every span set, before any image load has
        // started.
        final Listener listener = (Listener) detailChildren;
        if (listener != null) {
            listener.invoke(builder);
        }

        final ViewContext viewContext = (ViewContext) idProvider;
        begin = 0;
        // The second pass walks the same list in the same order, so each index matches the one
        // used for that placeholder's '#' offset.
        for (final Object data : placeholders) {
            final int index = begin++;
            if (index < 0) {
                ArrayUtils.throwIndexOverflow();
                throw null;
            }
            final Placeholder ph = (Placeholder) data;
            // Each ImageCallback carries the placeholder's list index.
            ImageReference ref = viewContext.imageLoader
                    .loadImage(((Uri) ph.url.evaluate(resolver)).toString(), new ImageCallback(this, index));
            ArgChecks.checkNotNullExpressionValue(ref, "imageLoader.loadImage(im\u2026(), ImageCallback(index))");
            ((DivView) purposes).addLoadReference(ref, textView);
        }
    }


    /**
     * Span mode; the comment in applySpans maps the reused fields. provider and the three lists
     * may be null. A null placeholder list becomes EmptyItems.instance, so detailRows is never
     * null.
     */
    public ConsentTextBuilder(ViewContext provider, DivView divView,
                              TextView textView,
                              ValueResolver resolver,
                              String text,
                              int baseFontSize,
                              FontFamily family,
                              List detail,
                              List vendors,
                              List detailRows) {
        // The five required arguments are checked before any field is written.
        ArgChecks.checkNotNullParameter(divView, "divView");
        ArgChecks.checkNotNullParameter(textView, "textView");
        ArgChecks.checkNotNullParameter(resolver, "resolver");
        ArgChecks.checkNotNullParameter(text, "text");
        ArgChecks.checkNotNullParameter(family, "fontFamily");

        this.idProvider = provider;
        this.purposes = divView;
        this.specialPurposes = textView;
        this.features = resolver;
        this.dataCategories = text;
        this.baseFontSize = baseFontSize;
        this.stack = family;
        this.googleVendors = detail;
        this.vendors = vendors;
        // In this mode sortedVendors holds the DivView's Context.
        this.sortedVendors = divView.getContext();
        // Display metrics come from the DivView's resources, so unit conversions follow that
        // view's density.
        this.rows = ((DivView) this.purposes).getResources().getDisplayMetrics();
        // The builder starts as a copy of the text and is the object applySpans styles and passes
        // to the listener.
        this.rowChildren = new SpannableStringBuilder((String) dataCategories);

        // keep only placeholders that fall inside the text, sorted
        final List filtered;
        if (detailRows == null) {
            filtered = null;
        } else {
            final ArrayList kept = new ArrayList<>();
            // Example with text "hello" (length 5): starts 0 and 5 are kept, and 6 is dropped.
            for (final Object it : detailRows) {
                // A start equal to the text length is kept, so a placeholder may sit at the very
                // end. Starts beyond it are dropped.
                if (((Number) ((Placeholder) it).start.evaluate((ValueResolver) features)).intValue()
                        <= ((String) dataCategories).length()) {
                    kept.add(it);
                }
            }
            // The kept placeholders are sorted with SortComparator mode 2, and applySpans needs
            // them in ascending start order.
            filtered = CollectionUtils.sortedList(kept, new SortComparator(2, this));
        }
        this.detailRows = filtered == null ? EmptyItems.instance : filtered;
    }
}
