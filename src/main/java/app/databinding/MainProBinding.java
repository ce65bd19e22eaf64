/*
 * Declares the binding for a screen with a back button, two list views and a section header, plus
 * two nested bindings for a loading item and the header layout. Like the header binding, its
 * constructor forwards three arguments to ViewDataBinding and stores each child in a final field.
 * The use case and header view model are bindable, and a subclass implements their setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import attend.main.pro.MainProViewModel;
import com.eltevia.attend.component.sectionheader.SectionHeaderForAttend;
import com.eltevia.attend.views.pro.main.MainProUseCase;

public abstract class MainProBinding extends ViewDataBinding {

    @Bindable
    protected MainProViewModel headerViewModel;
    @NonNull
    public final ImageButton backButton;
    /**
     * This field and proHeader hold child bindings rather than Views, so nested views are reached
     * through them, for example proHeader.titleText.
     */
    @NonNull
    public final LoadingItemBinding headerLayout;
    @Bindable
    protected MainProUseCase mainProUseCase;
    @NonNull
    public final MainHeaderProBinding proHeader;
    @NonNull
    public final ListView menuList;
    @NonNull
    public final ListView contentList;
    @NonNull
    public final SectionHeaderForAttend sectionHeader;

    protected MainProBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton backButton, LoadingItemBinding headerLayout, MainHeaderProBinding proHeader, ListView menuList, ListView contentList, SectionHeaderForAttend sectionHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.headerLayout = headerLayout;
        this.proHeader = proHeader;
        this.menuList = menuList;
        this.contentList = contentList;
        this.sectionHeader = sectionHeader;
    }

    public abstract void setMainProUseCase(@Nullable MainProUseCase mainProUseCase);

    public abstract void setHeaderViewModel(@Nullable MainProViewModel headerViewModel);

    /**
     * Only the header view model has a getter here. It returns null until a subclass assigns the
     * field, so callers must handle null.
     */
    @Nullable
    public MainProViewModel getHeaderViewModel() {
        return headerViewModel;
    }
}
