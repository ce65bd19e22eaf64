// Stand-in for androidx.databinding (not served by Maven Central): asks each added mapper (and the mappers it depends
// on) in turn. A mapper added by package name is loaded when a layout is looked up, once it is in the build.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MergedDataBinderMapper extends DataBinderMapper {
    private final Set<Class<?>> added = new HashSet<>();
    private final List<DataBinderMapper> mappers = new ArrayList<>();
    private final List<String> byName = new ArrayList<>();

    public synchronized void addMapper(DataBinderMapper mapper) {
        if (added.add(mapper.getClass())) {
            mappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) {
                addMapper(dependency);
            }
        }
    }

    /** Adds the generated {@code <packageName>.DataBinderMapperImpl}, loaded when a layout is first looked up. */
    protected synchronized void addMapper(String packageName) {
        byName.add(packageName + ".DataBinderMapperImpl");
    }

    /** The mappers added so far; a mapper added by name that is not (yet) in the build is skipped and tried again. */
    private synchronized List<DataBinderMapper> mappers() {
        for (String name : new ArrayList<>(byName)) {
            try {
                addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
                byName.remove(name);
            } catch (ClassNotFoundException e) {
                // not in this build (yet)
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create the data binding mapper " + name, e);
            }
        }
        return new ArrayList<>(mappers);
    }

    private synchronized ViewDataBinding notFound(int layoutId) {
        if (!byName.isEmpty()) {
            throw new IllegalStateException("no binding for layout 0x" + Integer.toHexString(layoutId)
                    + "; data binding mappers not in the build: " + byName);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return notFound(layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return notFound(layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers()) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
