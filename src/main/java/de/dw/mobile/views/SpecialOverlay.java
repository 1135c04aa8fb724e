/*
 * Inflates special_overlay into itself and shows a teaser group as a header image plus up to three
 * article rows with separators. bindTeaserGroup fills the image and rows and marks the overlay as
 * bound. Image clicks open HomeActivity with the group's reference url, and row clicks open
 * DetailActivity with a teaser's url. The caption toggles between expand and collapse, which slide
 * the whole overlay with two animators that onDetachedFromWindow cancels. On tablets,
 * adjustToWidth sizes the overlay and its paddings from the parent width and dimension resources.
 */
package de.dw.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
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

import de.dw.mobile.activities.DetailActivity;
import de.dw.mobile.activities.HomeActivity;
import de.dw.mobile.core.image.ImageLoader;
import de.dw.mobile.data.teaser.Teaser;
import de.dw.mobile.data.teaser.TeaserGroup;

public class SpecialOverlay extends RelativeLayout {

    @BindView(R.id.special_image)
    ImageView special_image;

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

	@BindView(R.id.special_overlay_content)
	LinearLayout special_overlay_content;
	
	@BindView(R.id.special_overlay_content_items)
	LinearLayout special_overlay_content_items;

    RelativeLayout inflatedView;

    /**
     * True after expand and false after collapse; toggle reads it to pick the next call.
     */
    private boolean expanded = false;

    /**
     * Held as fields so onDetachedFromWindow can cancel a slide that is still running.
     */
    private ViewPropertyAnimator showAnimator = this.animate();
    private ViewPropertyAnimator hideAnimator = this.animate();

    private boolean contentBound = false;
    /**
     * Used for resource and orientation lookups in adjustToWidth.
     */
    private Context context = null;

    public SpecialOverlay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        final LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        if(li != null) {
			// With attachToRoot true, inflate returns the root it was given, so inflatedView
			// refers to this overlay itself.
			inflatedView = (RelativeLayout) li.inflate(R.layout.special_overlay, this, true);
		}
        ButterKnife.c(inflatedView, this);
    }

    /**
     * Starts DetailActivity only for a non-null url; with null, the click does nothing.
     */
    private void openArticle(final String url) {
        Intent intent = new Intent(getContext(), DetailActivity.class);
        if (url != null) {
            intent.putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", url);
            getContext().startActivity(intent);
        }
    }

    /**
     * Same pattern as openArticle, but opens HomeActivity with the structure extra.
     */
    private void openStructure(final String url) {
        Intent intent = new Intent(getContext(), HomeActivity.class);
        if (url != null) {
            intent.putExtra("de.dw.mobile.EXTRAS.STRUCTURE_URL", url);
            getContext().startActivity(intent);
        }
    }

    /**
     * Expects the row's child at index 1 to be a TextView. If any step throws, the exception is
     * dropped, and the row can stay visible without a click listener.
     */
    private void bindItem(ViewGroup item, String name, final String url) {
        try {
            item.setVisibility(VISIBLE);
            TextView caption = (TextView) item.getChildAt(1);
            caption.setText(name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openArticle(url);
                }
            });
        } catch(Exception e) {

        }
    }

    private void bindFirstItem(String name, final String url) {
        bindItem(this.special_item1, name, url);
    }

    private void bindSecondItem(String name, final String url) {
        // Rows after the first also show a separator: separator1 goes with item 2 and separator2
        // with item 3.
        bindItem(this.special_item2, name, url);
        this.special_overlay_separator1.setVisibility(VISIBLE);
    }

    private void bindThirdItem(String name, final String url) {
        bindItem(this.special_item3, name, url);
        this.special_overlay_separator2.setVisibility(VISIBLE);
    }

	/**
	 * Expanded case: slides the overlay down by the content's height over 350 ms, then resets the
	 * translation to 0 and sets the content gone, so it ends in place but without the content.
	 * Otherwise, if the image is visible and the item list is not, it swaps to the list at once
	 * with no animation.
	 */
	public void collapse() {
		if(expanded) { 
			final float offset = special_overlay_content.getHeight();
			this.hideAnimator.translationY(offset)
				.setDuration(350)
				.withEndAction(new Runnable() {
					public void run() {
						SpecialOverlay.this.setTranslationY(0);
                    	special_overlay_content.setVisibility(View.GONE);
					}
				}).start();
		} else {
			if(this.special_image.getVisibility() == View.VISIBLE && this.special_overlay_content_items.getVisibility() != View.VISIBLE) {
				this.special_overlay_content.setVisibility(View.GONE);
				this.special_overlay_content_items.setVisibility(View.VISIBLE);
			}
		}
		// Set immediately rather than at the end of the slide, so a toggle during the animation
		// calls expand.
		this.expanded = false;
	}
	
	/**
	 * Chooses by the item list's visibility. If the list is already visible, it shows the content
	 * and starts the overlay offset by the content's height for a 350 ms slide. Otherwise it shows
	 * the list and measures it with zero specs to get a height before layout. It then offsets by
	 * that measured height for a 175 ms slide.
	 */
	public void expand() {
		final int duration;
	
		if(this.special_overlay_content_items.getVisibility() == View.VISIBLE) {
			duration = 350;

			this.special_overlay_content.setVisibility(View.VISIBLE);
			this.setTranslationY(this.special_overlay_content.getHeight());
		} else {
			duration = 175;

			this.special_overlay_content_items.setVisibility(View.VISIBLE);
			this.special_overlay_content_items.measure(0,0);

			this.setTranslationY(this.special_overlay_content_items.getMeasuredHeight());
		}

		// The animation always ends at translation 0, the laid-out position.
		this.showAnimator.translationY(0)
			.setDuration(duration)
			.start();

		this.expanded = true;
	}

	/**
	 * Binds at most the first three elements, each cast to Teaser; rows with no element keep the
	 * visibility the layout gave them. Example: with two elements, item1, item2 and separator1 are
	 * shown, while item3 and separator2 stay untouched.
	 */
	public void bindTeaserGroup(final TeaserGroup teaserGroup) {
		this.setVisibility(VISIBLE);

		this.contentBound = true;

		String contentUrl = teaserGroup.getImageUrl();

		ImageLoader.with(this.getContext())
			.G(contentUrl)
			.C0(this.special_image);

		this.special_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The reference url is read when the image is clicked, not when the group is
				// bound.
				openStructure(teaserGroup.getReferenceUrl());
			}
		});

		int size = teaserGroup.getElements().size();
		if(size > 0) {
			bindFirstItem(((Teaser) teaserGroup.getElements().get(0)).getReference().getName(), ((Teaser) teaserGroup.getElements().get(0)).getReference().getUrl());
		}
		if(size > 1) {
			bindSecondItem(((Teaser) teaserGroup.getElements().get(1)).getReference().getName(), ((Teaser) teaserGroup.getElements().get(1)).getReference().getUrl());
		}
		if(size > 2) {
			bindThirdItem(((Teaser) teaserGroup.getElements().get(2)).getReference().getName(), ((Teaser) teaserGroup.getElements().get(2)).getReference().getUrl());
		}
	}

	/**
	 * True once bindTeaserGroup has run; nothing in this class sets it back.
	 */
	public boolean isContentBound() { return this.contentBound; }

    // On tablets, sizes the overlay to one grid column (two in portrait, three in landscape).
    public void adjustToWidth(final int parentWidth) {
        if(getResources().getBoolean(R.bool.is_tablet)) {
			final double width = parentWidth;
            double newParentWidth;
            double caption_padding;

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();

            if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                double portraitMode = (double) this.context.getResources().getDimensionPixelSize(R.dimen.tablet_portrait_mode_home_page_margin) * 2;
                double margins = (double) this.context.getResources().getDimensionPixelSize(R.dimen.special_overlay_portrait_margin_between_cols);

                // Portrait example: width 1000, page margin 40 (so portraitMode 80) and 20 between
                // columns give itemWidth (1000 - 80 - 20) / 2 = 450.
                double itemWidth = (width - portraitMode - margins) / 2.0;

                // in portrait the padding is half of the margin between columns
                int padding = this.context.getResources().getDimensionPixelSize(R.dimen.special_overlay_portrait_margin_between_cols)/2;

		        final int shadow = this.context.getResources().getDimensionPixelSize(R.dimen.special_overlay_shadow_padding);

                // Continuing the example with padding 10 and shadow 4: 450 + 20 - 8 - 2 = 460. The
                // last term uses int division, so a shadow of 5 gives -5 / 2 = -2. caption_padding
                // is 10 - 8 = 2, and the right margin below is 40 - 10 + 4 = 34.
                newParentWidth = itemWidth + 2 * padding + 2 * -1 *shadow + -1 * shadow /2;
                caption_padding = padding + -1 * shadow *2;

                this.special_overlay_caption_text.setPadding(padding, this.special_overlay_caption_text.getPaddingTop(), padding, this.special_overlay_caption_text.getPaddingBottom());

                params.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.tablet_portrait_mode_home_page_margin) - padding - shadow * -1;
	            // setMarginEnd exists only from API 17; rightMargin is set regardless, so older
	            // versions still get the margin.
	            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		            params.setMarginEnd(this.context.getResources().getDimensionPixelSize(R.dimen.tablet_portrait_mode_home_page_margin) - padding - shadow * -1);
	            }

            } else {
                double landscapeMode = (double) this.context.getResources().getDimensionPixelSize(R.dimen.search_filter_button_header_margin) * 2;

                double extraMarginsLandscapeMode = context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margins_landscape) * 2;

                double extraMarginBetweenCols = (double) this.context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margin_between_cols);

		        double margins = 2 * extraMarginBetweenCols;

                // Landscape example: width 1800, header margin 30 (60), extra margins 20 (40) and
                // 24 between columns (48) give itemWidth 1652 / 3, about 550.67. With shadow 4 the
                // overlay width is 550.67 + 24 - 8 - 2 = 564.67, cast to 564.
                double itemWidth = (width - landscapeMode - extraMarginsLandscapeMode - margins) / 3.0;

                // in landscape the margin between 2 columns
                int padding = this.context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margin_between_cols);

		        final int shadow = this.context.getResources().getDimensionPixelSize(R.dimen.special_overlay_shadow_padding);

                newParentWidth = itemWidth + padding + 2 * -1 *shadow + -1 * shadow /2;
                // With the example values, caption_padding is 24 / 2 - 8 = 4, and the margin end
                // below is 30 + 20 - 12 = 38.
                caption_padding = padding /2 + shadow * 2 * -1;

                // Landscape uses a fixed side padding of 20 for the caption text instead of
                // padding.
                this.special_overlay_caption_text.setPadding(20, this.special_overlay_caption_text.getPaddingTop(), 20, this.special_overlay_caption_text.getPaddingBottom());

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginEnd(this.context.getResources().getDimensionPixelSize(R.dimen.search_filter_button_header_margin) + this.context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margins_landscape) - this.context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margin_between_cols)/2);
                }

                params.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.search_filter_button_header_margin) + this.context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margins_landscape) - this.context.getResources().getDimensionPixelSize(R.dimen.search_filter_extra_margin_between_cols)/2;

            }
            // The cast truncates, so the width is always rounded down.
            params.width = (int) newParentWidth;

            setLayoutParams(params);

	        setMinimumWidth((int) newParentWidth);

            // Only the sides use caption_padding; top and bottom copy this overlay's own padding,
            // not the content's.
            this.special_overlay_content.setPadding((int) caption_padding, this.getPaddingTop(), (int) caption_padding, this.getPaddingBottom());
        }


    }

	@Override
	protected void onDetachedFromWindow() {
		// Stops any running slide before the view leaves the window.
		this.showAnimator.cancel();
		this.hideAnimator.cancel();

		// Only the image's listener and this view's listeners are cleared; the row listeners stay
		// set.
		this.special_image.setOnClickListener(null);
		this.setOnClickListener(null);
		this.setOnLongClickListener(null);

		super.onDetachedFromWindow();
	}
	
	/**
	 * Bound to the caption; expand and collapse both set expanded straight away, so repeated taps
	 * alternate.
	 */
	@OnClick(R.id.special_overlay_caption)
	public void toggle() {
		if(expanded) {
			collapse();
		} else {
			expand();
		}
	}
}
