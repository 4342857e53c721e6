/*
 * Abstract view that carries its list position, a state code and a paint set, all assigned from
 * outside.
 */
package levels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseLevelItem extends View {
    public int position;

    public LevelPaints paints;

    public int state;

    public BaseLevelItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paints = null;
    }
}
