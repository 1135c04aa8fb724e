/*
 * Resolves data binding layouts to their binding classes for the data binding runtime. layoutIds
 * maps each of two layout resource ids to a local index, 1 or 2. getDataBinder takes that index
 * together with the root view's tag, which names the resource-directory variant, and picks
 * CompactListItemBindingImpl or ListItemBindingImpl. tagLayoutIds maps a tag back to a layout id,
 * brNames turns binding variable ids into names, and collectDependencies adds the base adapters
 * mapper.
 */
package de.dw.mobile;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.CompactListItemBindingImpl;
import app.binding.ListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an unknown key, so 0 marks a layout this mapper does not
     * handle.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.network_problems_fragment, 1);
        layoutIds.put(R.layout.network_problems_fragment_drawer, 2);
    }

    /** The layout id for each variant's root tag, and the names of the binding variable ids. */
    static final HashMap<String, Integer> tagLayoutIds = new HashMap<String, Integer>(6);
    static final String[] brNames = {"_all", "viewModel"};

    static {
        // Three directories times two layouts gives the six entries the map was sized for.
        for (String dir : new String[] {"layout", "layout-sw600dp", "layout-sw600dp-land"}) {
            tagLayoutIds.put(dir + "/network_problems_fragment_0", R.layout.network_problems_fragment);
            tagLayoutIds.put(dir + "/network_problems_fragment_drawer_0", R.layout.network_problems_fragment_drawer);
        }
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both resolve to 0.
        Integer layoutId = tag == null ? null : tagLayoutIds.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 0 maps to "_all" and id 1 to "viewModel"; any other id, such as -1 or 2, gives null.
        return localId >= 0 && localId < brNames.length ? brNames[localId] : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // Layouts this mapper does not handle skip the tag check and return null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag is the only way to tell the directory variants apart, so a binding cannot be
            // chosen without it.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // All three directory variants of this layout produce the same binding class.
                    // Any other tag, such as "layout-land/network_problems_fragment_0", throws
                    // below.
                    if ("layout-sw600dp/network_problems_fragment_0".equals(tag)) {
                        return new CompactListItemBindingImpl(bindingComponent, view);
                    }
                    if ("layout/network_problems_fragment_0".equals(tag)) {
                        return new CompactListItemBindingImpl(bindingComponent, view);
                    }
                    if ("layout-sw600dp-land/network_problems_fragment_0".equals(tag)) {
                        return new CompactListItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for network_problems_fragment is invalid. Received: " + tag);
                }
                case  2: {
                    // The drawer layout likewise maps each of its three variants to
                    // ListItemBindingImpl.
                    if ("layout-sw600dp-land/network_problems_fragment_drawer_0".equals(tag)) {
                        return new ListItemBindingImpl(bindingComponent, view);
                    }
                    if ("layout-sw600dp/network_problems_fragment_drawer_0".equals(tag)) {
                        return new ListItemBindingImpl(bindingComponent, view);
                    }
                    if ("layout/network_problems_fragment_drawer_0".equals(tag)) {
                        return new ListItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for network_problems_fragment_drawer is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // A null or empty array returns null before any lookup is made.
        if(view == null || view.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
            }
        }
        return null;
    }
}
