/*
 * Feeds a RecyclerView grid of level cells drawn in one of two layouts, chosen by
 * FlagHolder.useNeoLayout. configure builds one LevelPaints object and the header and cell layout
 * params, and rebuilds them only when the item size or the layout flag changes. onCreateViewHolder
 * inflates one of two item views by view type. onBindViewHolder gives each view its position, a
 * state code from getItemState and the shared paints.
 */
package levels;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solmevel.crossword.Grid.LevelListItem;
import com.solmevel.crossword.Grid.NeoLevelListItem;
import com.solmevel.crossword.StartPage;

import common.BitmapSet;
import common.FlagHolder;
import common.FontCache;
import storage.Analytics;
import debug.DebugFlags;
import util.DensityUtil;

public final class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These static colors are copied into paints only when configure rebuilds, so a change made
     * later shows only after the next rebuild.
     */
    public static int backgroundColor;

    public static int pageColor;

    public static int pageAccentColor;

    public static int strokeColor;

    public static int textColor;

    public static int textColor2;

    /**
     * Accent and highlight colors feed only the neo-layout paints, while page, stroke and text
     * colors feed the classic ones.
     */
    public static int accentColor;

    public static int accentStrokeColor;

    public static int accentTextColor;

    public static int highlightColor;

    public static int highlightStrokeColor;

    public static int highlightTextColor;

    public StartPage startPage;

    public Analytics levelProvider;

    /**
     * One paint set is shared by every bound view. configure swaps in a new object, and views
     * bound earlier keep the old one until they are rebound.
     */
    public LevelPaints paints;

    public int lastItemSize;

    public boolean lastNeoLayout;

    public int levelCount;

    public int headerPosition;

    /**
     * getItemCount returns this unchanged, and it is not derived from levelCount.
     */
    public int itemCount;

    public LayoutInflater inflater;

    /**
     * Both layout params are null until configure runs, and onBindViewHolder then keeps the
     * inflated view's own params.
     */
    public ViewGroup.LayoutParams defaultLayoutParams;

    public ViewGroup.LayoutParams headerLayoutParams;

    public androidx.appcompat.app.AppClickListener itemClickListener;

    public LevelAdapter() {
    }

    public final void configure(Context context) {
        DensityUtil densityUtil = DensityUtil.getInstance(context);
        FontCache cache = FontCache.getInstance(context);
        // lastItemSize and lastNeoLayout record what the current set was built for, and equal
        // values skip the whole rebuild.
        if (this.lastItemSize != densityUtil.itemSize || this.lastNeoLayout != FlagHolder.useNeoLayout) {
            this.lastItemSize = densityUtil.itemSize;
            this.lastNeoLayout = FlagHolder.useNeoLayout;
            LevelPaints paints = new LevelPaints();
            paints.bitmaps = null;
            paints.backgroundPaint = new Paint();
            paints.backgroundPaint.setColor(backgroundColor);
            paints.backgroundPaint.setStyle(Paint.Style.FILL);
            paints.backgroundPaint.setAntiAlias(true);
            paints.borderPaint = new Paint();
            paints.borderPaint.setColor(Color.BLACK);
            paints.borderPaint.setStyle(Paint.Style.STROKE);
            paints.borderPaint.setAntiAlias(true);
            paints.titleTextPaint = new TextPaint();
            paints.titleTextPaint.setAntiAlias(true);
            paints.titleTextPaint.setTextAlign(Paint.Align.CENTER);
            paints.titleTextPaint.setColor(textColor);
            // Only the active layout's paints are created here, and those of the other layout stay
            // null in this set.
            if (FlagHolder.useNeoLayout) {
                // The icons are decoded once into the static BitmapSet.instance, and later
                // rebuilds reuse them.
                if (BitmapSet.instance == null) {
                    BitmapSet bitmapSet = new BitmapSet();
                    bitmapSet.lockedIcon = null;
                    bitmapSet.openIcon = null;
                    bitmapSet.solvedIcon = null;
                    bitmapSet.progressIcon = null;
                    bitmapSet.starIcon = null;
                    bitmapSet.lockedIcon = BitmapFactory.decodeResource(context.getResources(), 2131165307);
                    bitmapSet.openIcon = BitmapFactory.decodeResource(context.getResources(), 2131165308);
                    bitmapSet.solvedIcon = BitmapFactory.decodeResource(context.getResources(), 2131165316);
                    bitmapSet.progressIcon = BitmapFactory.decodeResource(context.getResources(), 2131165311);
                    bitmapSet.starIcon = BitmapFactory.decodeResource(context.getResources(), 2131165332);
                    BitmapSet.instance = bitmapSet;
                }
                paints.bitmaps = BitmapSet.instance;
                paints.accentPaint = new Paint();
                paints.accentPaint.setStyle(Paint.Style.FILL);
                paints.accentPaint.setAntiAlias(true);
                paints.accentPaint.setColor(accentColor);
                paints.accentStrokePaint = new Paint();
                paints.accentStrokePaint.setStyle(Paint.Style.FILL);
                paints.accentStrokePaint.setAntiAlias(true);
                paints.accentStrokePaint.setColor(accentStrokeColor);
                paints.highlightPaint = new Paint();
                paints.highlightPaint.setStyle(Paint.Style.FILL);
                paints.highlightPaint.setAntiAlias(true);
                paints.highlightPaint.setColor(highlightColor);
                paints.highlightStrokePaint = new Paint();
                paints.highlightStrokePaint.setStyle(Paint.Style.FILL);
                paints.highlightStrokePaint.setAntiAlias(true);
                paints.highlightStrokePaint.setColor(highlightStrokeColor);
                paints.accentTextPaint = new TextPaint();
                paints.accentTextPaint.setAntiAlias(true);
                paints.accentTextPaint.setTextAlign(Paint.Align.CENTER);
                paints.accentTextPaint.setColor(accentTextColor);
                paints.highlightTextPaint = new TextPaint();
                paints.highlightTextPaint.setAntiAlias(true);
                paints.highlightTextPaint.setTextAlign(Paint.Align.CENTER);
                paints.highlightTextPaint.setColor(highlightTextColor);
                // The small variants copy color, alignment and antialias from the main text
                // paints, and their size and typeface are set further down.
                paints.accentSmallTextPaint = new TextPaint(paints.accentTextPaint);
                paints.highlightSmallTextPaint = new TextPaint(paints.highlightTextPaint);
            } else {
                paints.pagePaint = new Paint();
                paints.pagePaint.setColor(pageColor);
                paints.pagePaint.setStyle(Paint.Style.FILL);
                paints.pagePaint.setAntiAlias(true);
                paints.pageAccentPaint = new Paint();
                paints.pageAccentPaint.setColor(pageAccentColor);
                paints.pageAccentPaint.setStyle(Paint.Style.FILL);
                paints.pageAccentPaint.setAntiAlias(true);
                paints.strokeFillPaint = new Paint();
                paints.strokeFillPaint.setColor(strokeColor);
                paints.strokeFillPaint.setStyle(Paint.Style.FILL);
                paints.strokeFillPaint.setAntiAlias(true);
                paints.textPaint = new TextPaint();
                paints.textPaint.setAntiAlias(true);
                paints.textPaint.setTextAlign(Paint.Align.CENTER);
                paints.textPaint.setColor(textColor);
                paints.smallTextPaint = new TextPaint();
                paints.smallTextPaint.setAntiAlias(true);
                paints.smallTextPaint.setTextAlign(Paint.Align.CENTER);
                paints.smallTextPaint.setColor(textColor);
                paints.textPaint2 = new TextPaint();
                paints.textPaint2.setAntiAlias(true);
                paints.textPaint2.setTextAlign(Paint.Align.CENTER);
                paints.textPaint2.setColor(textColor2);
                paints.smallTextPaint2 = new TextPaint();
                paints.smallTextPaint2.setAntiAlias(true);
                paints.smallTextPaint2.setTextAlign(Paint.Align.CENTER);
                paints.smallTextPaint2.setColor(textColor2);
            }
            this.paints = paints;
            if (FlagHolder.useNeoLayout) {
                int itemSize = densityUtil.itemSize;
                float density = densityUtil.density;
                int dpDivider = (int) (density * 2.0f);
                int textSize = (int) context.getResources().getDimension(2131099832);
                // Traced for itemSize 200, density 2.0 and a 28 px text dimension: the card takes
                // 80% of the cell (160), leaving side margins of 20.
                int itemDimension = (int) (itemSize * 0.8f);
                float itemWidth = itemDimension;
                // The image is 70% of the card but leaves at least 8 dp per side: min(112, 160 -
                // 32) = 112.
                int imageDimension = (int) Math.min(0.7f * itemWidth, itemWidth - density * 16.0f);
                int sideSpace = itemSize - itemDimension;
                int windowMargin = sideSpace / 2;
                int imageMargin = (itemDimension - imageDimension) / 2;
                float textHeight = textSize;
                // The card height stacks the image, the text and 2.6 image margins: (int)(24 * 2.6
                // + 112 + 28) = 202, so the cell is 202 + 40 + 4 = 246 tall.
                int cardHeight = (int) (imageMargin * 2.6f + imageDimension + textHeight);
                int verticalMargin = windowMargin * 2;
                int layoutHeight = cardHeight + verticalMargin + dpDivider;
                this.defaultLayoutParams = new ViewGroup.LayoutParams(itemSize, layoutHeight);
                this.paints.accentTextPaint.setTypeface(cache.typeface);
                this.paints.accentTextPaint.setTextSize(textHeight);
                this.paints.highlightTextPaint.setTypeface(cache.typeface);
                this.paints.highlightTextPaint.setTextSize(textHeight);
                // Small text scales with the card width but is capped at the main text size: 0.92
                // * 160 / 3.5185 ≈ 41.8, so 28 is used.
                float smallTextSize = (0.92f * itemWidth) / 3.5185f;
                this.paints.accentSmallTextPaint.setTypeface(cache.typeface);
                this.paints.accentSmallTextPaint.setTextSize(Math.min(smallTextSize, textHeight));
                this.paints.highlightSmallTextPaint.setTypeface(cache.typeface);
                this.paints.highlightSmallTextPaint.setTextSize(Math.min(smallTextSize, textHeight));
                float left = sideSpace / 2.0f;
                float right = (itemDimension + itemSize) / 2.0f;
                // The footer covers the bottom 12 dpDivider of the cell, which is 198 to 246 in
                // the example.
                this.paints.footerRect = new RectF(left, layoutHeight - dpDivider * 12, right, layoutHeight);
                int cardBottom = layoutHeight - dpDivider;
                // The card ends dpDivider above the cell bottom, so its top always equals
                // verticalMargin, here 40, and it spans 40 to 242.
                RectF cardRect = new RectF(left, layoutHeight - cardHeight - dpDivider, right, cardBottom);
                this.paints.cardRect = cardRect;
                // The badge is a square of width / 3.5 (≈45.7), shifted up and left by a 5.5th of
                // its size (≈8.3) to overlap the card's top-left corner.
                float badgeSize = itemWidth / 3.5f;
                float badgeOffset = badgeSize / 5.5f;
                float badgeLeft = cardRect.left - badgeOffset;
                float badgeTop = cardRect.top - badgeOffset;
                this.paints.badgeRect = new RectF(badgeLeft, badgeTop, badgeLeft + badgeSize, badgeSize + badgeTop);
                // The image is centered horizontally, one imageMargin below the card top: (44, 64,
                // 156, 176) in the example.
                int imageTop = verticalMargin + imageMargin;
                this.paints.imageRect = new RectF((itemSize - imageDimension) / 2.0f, imageTop, (itemSize + imageDimension) / 2.0f, imageTop + imageDimension);
                this.paints.imageCenterX = itemSize / 2;
                this.paints.imageCenterY = cardBottom - imageMargin;
                this.headerLayoutParams = new ViewGroup.LayoutParams((int) (densityUtil.screenWidth - itemSize * 0.2), densityUtil.itemSize);
                // updateSizes reads the widths of both layout params, so it must run after they
                // are set.
                updateSizes(densityUtil, cache);
            } else {
                // Classic cells are square, and the header spans the screen width minus padding on
                // both sides.
                this.defaultLayoutParams = new ViewGroup.LayoutParams(densityUtil.itemSize, densityUtil.itemSize);
                this.headerLayoutParams = new ViewGroup.LayoutParams(densityUtil.screenWidth - densityUtil.padding * 2, densityUtil.itemSize);
                updateSizes(densityUtil, cache);
            }
        }
    }

    /**
     * Codes: 4 for the header, 5 past the levels, 3 for playability 1, 2 for progress 3, 1 for
     * open, 0 otherwise. The header test comes first, so it wins even inside the level range.
     */
    public final int getItemState(int i) {

        if (i == this.headerPosition) {
            return 4;
        } else if (i >= this.levelCount) {
            return 5;
        } else {
            // Low two bits: playability, next two bits: progress.
            int progressionData = this.levelProvider.store.getState(i);
            int playability = progressionData & 3;
            // Bits 0b0101 give 3 whatever the progress. Bits 0b1110 give 2, because progress is
            // tested before openness.
            if (playability == 1) {
                return 3;
            } else {
                int progress = (progressionData >>> 2) & 3;
                if (progress == 3) {
                    return 2;
                } else if (playability == 2 || i < FlagHolder.spanCount) {
                    return 1;
                } else if (DebugFlags.unlockAll) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * All sizes derive from defaultLayoutParams.width. The neo layout stops after the title, so
     * the preview fields are not set.
     */
    public final void updateSizes(DensityUtil densityUtil, FontCache fontCache) {
        int layoutWidth = this.defaultLayoutParams.width;
        float width = layoutWidth;
        float marginSize = 0.1f * width;
        float topMargin = marginSize * 2.0f;
        float previewSide = width - topMargin;
        float density = densityUtil.density;
        // Half the border stroke: previewSide / 30, clamped to 2–6 dp, then halved. For width 200
        // at density 2.0 this gives min(12, max(4, 5.33)) / 2 = 2.67, and the stroke is 5.33.
        float borderWidth = Math.min(6.0f * density, Math.max(density * 2.0f, previewSide / 30.0f)) / 2.0f;
        float previewTop = 0.2f * marginSize;
        this.paints.cornerRadius = 0.09f * previewSide;
        this.paints.borderPaint.setStrokeWidth(borderWidth * 2.0f);
        if (FlagHolder.useNeoLayout) {
            this.paints.titleRect = new RectF(marginSize, topMargin + borderWidth, this.headerLayoutParams.width - borderWidth, width - borderWidth);
        } else {
            // The classic title spans a full row of spanCount cells, less marginSize at each end.
            this.paints.titleRect = new RectF(marginSize, topMargin + borderWidth, FlagHolder.spanCount * layoutWidth - marginSize, width - borderWidth);
        }
        float titleHeight = 0.24120001f * previewSide;
        this.paints.titleTextPaint.setTextSize(0.36f * previewSide);
        this.paints.titleTextPaint.setTypeface(fontCache.typeface);
        boolean neoLayout = FlagHolder.useNeoLayout;
        if (neoLayout) {
            this.paints.titleX = (this.headerLayoutParams.width + marginSize - borderWidth) / 2.0f;
        } else {
            this.paints.titleX = FlagHolder.spanCount * layoutWidth / 2.0f;
        }
        // The baseline centers a box titleHeight tall within previewSide below topMargin: (38.6 +
        // 160) / 2 + 40 ≈ 139.3.
        this.paints.titleY = (titleHeight + previewSide) / 2.0f + topMargin;
        if (neoLayout) {
            return;
        }
        // The preview square is inset by the border half-width: (22.67, 6.67, 177.33, 161.33) for
        // width 200.
        this.paints.previewRect = new RectF(marginSize + borderWidth, previewTop + borderWidth, marginSize + previewSide - borderWidth, previewTop + previewSide - borderWidth);
        float textSize = 0.6f * previewSide;
        this.paints.textPaint.setTextSize(textSize);
        this.paints.textPaint.setTypeface(fontCache.typeface);
        this.paints.textPaint2.setTextSize(textSize);
        this.paints.textPaint2.setTypeface(fontCache.typeface);
        float textHeight = 0.40200004f * previewSide;
        this.paints.textX = width / 2.0f;
        // For width 200 the text size is 96, and the baseline (160 + 64.3) / 2 + 4 ≈ 116.2 centers
        // a box 40.2% of previewSide tall.
        this.paints.textY = (previewSide + textHeight) / 2.0f + previewTop;
        float smallTextSize = 0.45000002f * previewSide;
        this.paints.smallTextPaint.setTextSize(smallTextSize);
        this.paints.smallTextPaint.setTypeface(fontCache.typeface);
        this.paints.smallTextPaint2.setTextSize(smallTextSize);
        this.paints.smallTextPaint2.setTypeface(fontCache.typeface);
        this.paints.smallTextX = this.paints.textX;
        // Small text uses three quarters of that height, so its baseline is (160 + 48.2) / 2 + 4 ≈
        // 108.1 at size 72.
        this.paints.smallTextY = (previewSide + textHeight * 0.75f) / 2.0f + previewTop;
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 2 is used only for non-header positions in the neo layout, so the header is always
        // a LevelListItem.
        if (i == this.headerPosition) {
            return 1;
        } else if (!FlagHolder.useNeoLayout) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int itemViewType = getItemViewType(i);
        // The cast relies on onCreateViewHolder having chosen the holder class by this same type.
        if (itemViewType == 1) {
            LevelViewHolder newHolder = (LevelViewHolder) holder;
            if (i == this.headerPosition) {
                ViewGroup.LayoutParams layoutParams = this.headerLayoutParams;
                if (layoutParams != null) {
                    newHolder.levelItem.setLayoutParams(layoutParams);
                }
            } else {
                ViewGroup.LayoutParams layoutParams2 = this.defaultLayoutParams;
                if (layoutParams2 != null) {
                    newHolder.levelItem.setLayoutParams(layoutParams2);
                }
            }
            // State is written directly, without setState, so this step requests no invalidate.
            newHolder.levelItem.position = i;
            newHolder.levelItem.state = getItemState(i);
            newHolder.levelItem.paints = this.paints;
            return;
        }
        NeoLevelViewHolder newHolder2 = (NeoLevelViewHolder) holder;
        if (i == this.headerPosition) {
            ViewGroup.LayoutParams layoutParams3 = this.headerLayoutParams;
            if (layoutParams3 != null) {
                newHolder2.neoLevelItem.setLayoutParams(layoutParams3);
            }
        } else {
            ViewGroup.LayoutParams layoutParams4 = this.defaultLayoutParams;
            if (layoutParams4 != null) {
                newHolder2.neoLevelItem.setLayoutParams(layoutParams4);
            }
        }
        newHolder2.neoLevelItem.position = i;
        newHolder2.neoLevelItem.state = getItemState(i);
        newHolder2.neoLevelItem.paints = this.paints;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        androidx.appcompat.app.AppClickListener listener = this.itemClickListener;
        LayoutInflater layoutInflater = this.inflater;
        // Inflating with attachToRoot false leaves attaching the view to RecyclerView, and each
        // view gets the same click listener.
        if (i == 1) {

            LevelListItem levelListItem = (LevelListItem) layoutInflater.inflate(2131427366, viewGroup, false);
            levelListItem.setOnClickListener(listener);
            LevelViewHolder viewHolder = new LevelViewHolder(levelListItem);
            viewHolder.levelItem = levelListItem;
            return viewHolder;
        } else {
            NeoLevelListItem neoLevelListItem = (NeoLevelListItem) layoutInflater.inflate(2131427389, viewGroup, false);
            neoLevelListItem.setOnClickListener(listener);
            NeoLevelViewHolder viewHolder2 = new NeoLevelViewHolder(neoLevelListItem);
            viewHolder2.neoLevelItem = neoLevelListItem;
            return viewHolder2;
        }
    }
}
