/*
 * Shows a teaser group as an overlay panel: an image, up to three linked item rows, and a caption
 * that toggles the panel open or closed. The constructor inflates the layout into this view and
 * binds the child fields. populate then loads the image with Glide, makes the image open the home
 * screen with the group's reference URL, and fills item rows from the first three elements, each
 * of which opens an article. Tapping the caption calls toggle, which chooses the expand or
 * collapse animation from the expanded flag. On tablets, adjustForWidth sizes the panel as one
 * column of a two-column (portrait) or three-column (landscape) grid.
 */
package de.dw.mobile.classic.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.activities.HomeActivity;
import de.dw.mobile.classic.activities.DetailActivity;
import de.dw.mobile.classic.data.teaser.Teaser;
import de.dw.mobile.classic.data.teaser.TeaserGroup;

import com.bumptech.glide.Glide;

public class SpecialOverlay extends RelativeLayout {


    @BindView(R.id.special_overlay_content)
    LinearLayout special_overlay_content;

    @BindView(R.id.special_image)
    ImageView special_image;


    @BindView(R.id.special_overlay_content_items)
    LinearLayout special_overlay_content_items;

    @BindView(R.id.special_item1)
    ViewGroup special_item1;

    @BindView(R.id.special_item2)
    ViewGroup special_item2;

    @BindView(R.id.special_item3)
    ViewGroup special_item3;

    @BindView(R.id.special_overlay_separator1)
    View special_overlay_separator1;

    @BindView(R.id.special_overlay_separator2)
    View special_overlay_separator2;

    @BindView(R.id.special_overlay_caption)
    ViewGroup special_overlay_caption;

    @BindView(R.id.special_overlay_caption_text)
    TextView special_overlay_caption_text;


    private Context context;

    RelativeLayout rootView;


    /**
     * True after expand and false after collapse; toggle reads it to pick the next action.
     */
    private boolean expanded = false;
    /**
     * Started by expand and collapse, and cancelled in onDetachedFromWindow.
     */
    private ViewPropertyAnimator showAnimator = this.animate();
    private ViewPropertyAnimator hideAnimator = this.animate();

    /**
     * Set only by populate; isLoaded reports it.
     */
    private boolean loaded = false;


    public SpecialOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) context.getSystemService(infService);
        if (li != null) {
            // Inflating with attachToRoot true returns the root passed in, so rootView is this
            // overlay itself.
            rootView = (RelativeLayout ) li.inflate(R.layout.special_overlay, this, true);
        }
        // Because rootView is this overlay, SpecialOverlay_ViewBinding fills the annotated fields
        // above from the inflated children.
        ButterKnife.bind(rootView, this);
    }

    private void openArticle(String articleUrl) {
        Intent intent = new Intent(getContext(), DetailActivity.class);
        // With a null URL the intent is built but never started.
        if (articleUrl != null) {
            intent.putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", articleUrl);
            getContext().startActivity(intent);
        }
    }

    private void openHome(String linkUrl) {
        Intent intent = new Intent(getContext(), HomeActivity.class);
        if (linkUrl != null) {
            intent.putExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL", linkUrl);
            getContext().startActivity(intent);
        }
    }



    /**
     * Shows the row, puts the title into its second child (index 1), and makes a click open the
     * article. Any exception, such as a failed cast, silently ends the remaining steps.
     */
    private void bindItem(ViewGroup item, String title, String url) {
        try {
            item.setVisibility(VISIBLE);
            ((TextView) item.getChildAt(1)).setText(title);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openArticle(url);
                }
            });
        } catch (Exception e) {
            // do nothing
        }
    }

    private void bindFirstItem(String title, String url) {
        bindItem(special_item1, title, url);
    }

    private void bindSecondItem(String title, String url) {

        bindItem(special_item2, title, url);
        // Separators appear only when a later row is filled, so a single item shows no separator.
        special_overlay_separator1.setVisibility(VISIBLE);
    }

    private void bindThirdItem(String title, String url) {
        bindItem(special_item3, title, url);
        special_overlay_separator2.setVisibility(VISIBLE);
    }


    /**
     * When expanded, the whole overlay slides down by the content height over 350 ms. At the end,
     * the translation is reset to 0 and the content is hidden, so the overlay returns to place
     * without its content. When not expanded, the items are restored without animation if the
     * image is showing but the items are hidden. Either way, expanded ends false.
     */
    public void collapse() {
        if (expanded) {

            float height = special_overlay_content.getHeight();
            hideAnimator
                    .translationY(height)
                    .setDuration(350)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            setTranslationY(0);
                            special_overlay_content.setVisibility(View.GONE);
                        }
                    })
                    .start();
        } else {
            // image is shown: hide the content and show the items again
            if (special_image.getVisibility() == View.VISIBLE &&
                    special_overlay_content_items.getVisibility() != View.VISIBLE) {
                special_overlay_content.setVisibility(View.GONE);
                special_overlay_content_items.setVisibility(View.VISIBLE);
            }
        }
        expanded = false;
    }

    /**
     * If the items are visible, the content is shown and the overlay is moved down by the content
     * height, then animated back to 0 in 350 ms. Otherwise, only the items are revealed, with a
     * 175 ms slide.
     */
    public void expand() {
        if (special_overlay_content_items.getVisibility() == View.VISIBLE) {
            special_overlay_content.setVisibility(View.VISIBLE);
            setTranslationY(special_overlay_content.getHeight());
            showAnimator.translationY(0).setDuration(350).start();
        } else {
            special_overlay_content_items.setVisibility(View.VISIBLE);
            // Measuring with spec 0 (unspecified) gives the just-shown items a height before
            // layout has run, so the start offset is not left at a stale value.
            special_overlay_content_items.measure(0,0);
            setTranslationY(special_overlay_content_items.getMeasuredHeight());
            showAnimator.translationY(0).setDuration(175).start();
        }
        expanded = true;
    }



    /**
     * Makes the overlay visible and marks it loaded before binding, so isLoaded is true even if a
     * later step fails.
     */
    public void populate(final TeaserGroup teaserGroup) {
        this.setVisibility(VISIBLE);
        this.loaded = true;

        final String imageUrl = teaserGroup.getImageUrl();

        Glide.with(getContext()).load(imageUrl).into(special_image);

        special_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reference URL is read at click time, not when populate runs.
                openHome(teaserGroup.getReferenceUrl());
            }
        });

        // Only the first three elements are used, and each is cast to Teaser; further elements are
        // ignored.
        if (teaserGroup.getElements().size() > 0) {
            bindFirstItem(((Teaser) teaserGroup.getElements().get(0)).getReference().getName(),
                    ((Teaser) teaserGroup.getElements().get(0)).getReference().getUrl());
        }
        if (teaserGroup.getElements().size() > 1) {
            bindSecondItem(((Teaser) teaserGroup.getElements().get(1)).getReference().getName(),
                    ((Teaser) teaserGroup.getElements().get(1)).getReference().getUrl());

        }
        if (teaserGroup.getElements().size() > 2) {
            bindThirdItem(((Teaser) teaserGroup.getElements().get(2)).getReference().getName(),
                    ((Teaser) teaserGroup.getElements().get(2)).getReference().getUrl());
        }
    }

    public void adjustForWidth(int screenWidth) {
        // Nothing changes on non-tablet devices.
        if (getResources().getBoolean(R.bool.is_tablet)) {

            double newWidth = screenWidth;

            // The cast requires the parent to give this view margin-capable layout params.
            MarginLayoutParams mlp = (MarginLayoutParams) getLayoutParams();

            int paddingSide = 0;

            // Portrait worked example, with page margin M=32, column gap G=16, shadow S=8, screen
            // 1200: (1200-64-16)/2=560, +G/2*2=576, -2S=560, -S/2 gives 556 px wide,
            // paddingSide=-16+8=-8, end margin 32-8+8=32.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                newWidth = newWidth -
                        context.getResources().getDimensionPixelSize(R.dimen.tablet_portrait_mode_home_page_margin) * 2 -
                        context.getResources().getDimensionPixelSize(R.dimen.special_overlay_portrait_margin_between_cols);

                newWidth = newWidth / 2;

                newWidth += context.getResources().getDimensionPixelSize(R.dimen.special_overlay_portrait_margin_between_cols) / 2 * 2;

                newWidth += context.getResources().getDimensionPixelSize(R.dimen.special_overlay_shadow_padding) * -2;

                // Integer division truncates toward zero, so an odd shadow padding such as 7
                // subtracts 3, not 4.
                newWidth += context.getResources().getDimensionPixelSize(R.dimen.special_overlay_shadow_padding) * -1 / 2;

                paddingSide = context.getResources().getDimensionPixelSize(R.dimen.special_overlay_shadow_padding)
                        * -1 * 2 + context.getResources().getDimensionPixelSize(R.dimen.special_overlay_portrait_margin_between_cols) / 2 * 1;

                // Caption text padding
                special_overlay_caption_text.setPadding(
                        context.getResources().getDimensionPixelSize(R.dimen.special_overlay_portrait_margin_between_cols) / 2,
                        special_overlay_caption_text.getPaddingTop(),
                        context.getResources().getDimensionPixelSize(R.dimen.special_overlay_portrait_margin_between_cols) / 2,
                        special_overlay_caption_text.getPaddingBottom());


                int newEndMargin = context.getResources().getDimensionPixelSize(R.dimen.tablet_portrait_mode_home_page_margin)
                        - context.getResources().getDimensionPixelSize(R.dimen.special_overlay_portrait_margin_between_cols) / 2
                        - context.getResources().getDimensionPixelSize(R.dimen.special_overlay_shadow_padding) * -1;

                // Both the right margin and the end margin are set, so the value holds whichever
                // property the layout resolves.
                mlp.rightMargin = newEndMargin;
                mlp.setMarginEnd(newEndMargin);

            } else {
                // Landscape
                newWidth = newWidth -
                        context.getResources().getDimensionPixelSize(R.dimen.search_filter_button_header_margin) * 2 -
                        context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margins_landscape) * 2 -
                        context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margin_between_cols) * 2;

                // newWidth is a double, so the fraction from dividing by three is kept until the
                // int cast below.
                newWidth = newWidth / 3;

                newWidth += context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margin_between_cols);

                newWidth += context.getResources().getDimensionPixelSize(R.dimen.special_overlay_shadow_padding) * 2 * -1;

                newWidth += context.getResources().getDimensionPixelSize(R.dimen.special_overlay_shadow_padding) * -1 / 2;

                paddingSide = context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margin_between_cols) / 2
                        + context.getResources().getDimensionPixelSize(R.dimen.special_overlay_shadow_padding)
                        * -1 * 2;

                // Caption text padding
                special_overlay_caption_text.setPadding(20, special_overlay_caption_text.getPaddingTop(),
                        20, special_overlay_caption_text.getPaddingBottom());


                int newEndMargin = context.getResources().getDimensionPixelSize(R.dimen.search_filter_button_header_margin) +
                        context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margins_landscape) -
                        context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margin_between_cols) / 2;

                mlp.rightMargin = newEndMargin;
                mlp.setMarginEnd(newEndMargin);

            }

            // The cast truncates, so 582.67 becomes 582; the minimum width below uses the same
            // value.
            mlp.width = (int) newWidth;
            this.setLayoutParams(mlp);

            this.setMinimumWidth((int) newWidth);

            // paddingSide can be negative, as in both examples. Top and bottom come from this
            // overlay's own padding, not the content's.
            special_overlay_content.setPadding(paddingSide, getPaddingTop(), paddingSide, getPaddingBottom());

        }

    }

    /**
     * The generated binding routes caption clicks here through a debouncing listener.
     */
    @OnClick(R.id.special_overlay_caption)
    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public boolean isLoaded() {
        return (loaded);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops any slide still running when the view leaves the window.
        showAnimator.cancel();
        hideAnimator.cancel();
        special_image.setOnClickListener(null);
        setOnClickListener(null);
        setOnLongClickListener(null);
        super.onDetachedFromWindow();
    }
}
