package de.dw.mobile.classic.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.idmedia.android.newsportal.R;

import de.dw.mobile.classic.data.teaser.Teaser;
import de.dw.mobile.classic.data.teaser.TeaserType;
import de.dw.mobile.utils.ImageSizeHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import locator.ServiceLocator;
import prefs.Preferences;

/**
 * The classic teaser grid: a header row, the teasers (image, name, date; no image in text-only mode) and a footer
 * row that asks for the next page. Teasers are grouped in sections, each starting after a section header, and
 * placed within their section where adjustPosition says. Every row reports its clicks to clickListener.
 */
public class TeaserAdapter extends RecyclerView.Adapter<TeaserAdapter.BaseViewHolder> {
    protected static final int TYPE_HEADER = 0;
    protected static final int TYPE_TEASER = 1;
    protected static final int TYPE_FOOTER = 2;

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final View.OnClickListener clickListener;
    protected final GridLayoutManager layoutManager;
    /** True hides the footer (no further page). */
    protected boolean footerHidden;
    private final List<Teaser> teasers = new ArrayList<>();
    private final List<Teaser> arranged = new ArrayList<>();

    public TeaserAdapter(Context context, View.OnClickListener clickListener, Set<String> selectedIds, GridLayoutManager layoutManager) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        this.layoutManager = layoutManager;
    }

    public boolean isMultiColumn() {
        return layoutManager.getSpanCount() > 1;
    }

    public boolean isPortrait() {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Drops the teasers. */
    public void reset() {
        teasers.clear();
        onContentChanged();
    }

    /** Adds a page of teasers after those shown. */
    public void addTeasers(List<Teaser> page) {
        teasers.addAll(page);
        onContentChanged();
    }

    /** The teasers in the order shown. */
    public List<Teaser> getTeasers() {
        return arranged;
    }

    public void setFooterHidden(boolean hidden) {
        footerHidden = hidden;
        onContentChanged();
    }

    /** Arranges the teasers: each section (the teasers after a section header) in the order adjustPosition gives. */
    public void onContentChanged() {
        arranged.clear();
        List<Teaser> section = new ArrayList<>();
        int sectionId = 0;
        for (Teaser t : teasers) {
            if (isSectionHeader(t)) {
                addSection(section, sectionId++);
                arranged.add(t);
            } else {
                section.add(t);
            }
        }
        addSection(section, sectionId);
    }

    private void addSection(List<Teaser> section, int sectionId) {
        Map<Teaser, Integer> positions = new HashMap<>();
        for (int i = 0; i < section.size(); i++) {
            positions.put(section.get(i), adjustPosition(section.get(i), i, sectionId, section.size()));
        }
        section.sort(Comparator.comparingInt(positions::get));
        arranged.addAll(section);
        section.clear();
    }

    /** Whether the teaser starts a new section; plain lists have none. */
    protected boolean isSectionHeader(Teaser t) {
        return false;
    }

    /** Where a teaser goes within its section; by default where it came. */
    protected int adjustPosition(Teaser t, int pos, int sectionId, int sectionSize) {
        return pos;
    }

    /** Video banners take the whole row. */
    protected boolean isFullWidth(Teaser t) {
        return t.getType() == TeaserType.VIDEOBANNERTEASER;
    }

    /** The columns a row takes: header, footer, section headers and full-width teasers take them all. */
    public int getSpanSize(int pos) {
        Teaser t = getTeaser(pos);
        return t == null || isSectionHeader(t) || isFullWidth(t) ? layoutManager.getSpanCount() : 1;
    }

    public boolean isHeaderPosition(int pos) {
        return pos == 0;
    }

    public boolean isFooterPosition(int pos) {
        return pos == getItemCount() - 1;
    }

    /** The teaser at an adapter position; null for the header and footer. */
    public Teaser getTeaser(int pos) {
        return isHeaderPosition(pos) || isFooterPosition(pos) ? null : arranged.get(pos - 1);
    }

    @Override
    public int getItemCount() {
        return arranged.size() + 2;
    }

    @Override
    public int getItemViewType(int pos) {
        if (isHeaderPosition(pos)) {
            return TYPE_HEADER;
        }
        return isFooterPosition(pos) ? TYPE_FOOTER : TYPE_TEASER;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (type == TYPE_TEASER) {
            return new TeaserViewHolder(inflater.inflate(R.layout.teaser_item, parent, false));
        }
        if (type == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.teaser_footer, parent, false));
        }
        return new BaseViewHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int pos) {
        if (holder instanceof TeaserViewHolder) {
            bindTeaser((TeaserViewHolder) holder, getTeaser(pos));
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder, arranged.isEmpty() ? null : arranged.get(arranged.size() - 1));
        }
    }

    protected void bindTeaser(TeaserViewHolder holder, Teaser t) {
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setText(t.getName());
        holder.dateView.setText(t.getDisplayDate() == null ? null : DateFormat.getDateInstance(DateFormat.MEDIUM).format(t.getDisplayDate()));
        String url = t.getImage() == null ? null : ImageSizeHelper.getImageUrl(t.getImage().getSizes());
        if (url == null || ServiceLocator.get(Preferences.class).isTextOnlyMode()) {
            Glide.with(holder.imageView).clear(holder.imageView);
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(holder.imageView).load(url).placeholder(R.drawable.teaser_placeholder).into(holder.imageView);
        }
        holder.itemView.setOnClickListener(clickListener);
    }

    /** The footer after the last teaser (orig, null for an empty list): its button asks for more. */
    protected void bindFooter(FooterViewHolder holder, Teaser orig) {
        holder.footerView.setVisibility(footerHidden ? View.GONE : View.VISIBLE);
        holder.footerView.setOnClickListener(clickListener);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class TeaserViewHolder extends BaseViewHolder {
        public final View backgroundView;
        public final ImageView imageView;
        public final TextView nameView;
        public final TextView dateView;

        public TeaserViewHolder(View itemView) {
            super(itemView);
            backgroundView = itemView;
            imageView = itemView.findViewById(R.id.teaser_image);
            nameView = itemView.findViewById(R.id.teaser_title);
            dateView = itemView.findViewById(R.id.teaser_date);
        }
    }

    public static class FooterViewHolder extends BaseViewHolder {
        public final View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = itemView.findViewById(R.id.teaser_footer_more);
        }
    }
}
