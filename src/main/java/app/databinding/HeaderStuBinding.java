/*
 * Holds typed references to the views of a header layout, plus two bindable variables that
 * subclasses push into those views: a header view model and a click listener. The constructor
 * takes each view from its caller and passes the root and the count of observed fields to
 * ViewDataBinding. Callers then assign the variables through the abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltevia.attend.model.MainHeaderStuVM;

public abstract class HeaderStuBinding extends ViewDataBinding {
	@NonNull
	public final ImageView profileImage;
	@NonNull
	public final LinearLayout nameLayout;
	@NonNull
	public final LinearLayout statusLayout;
	@NonNull
	public final LinearLayout countLayout;
	@NonNull
	public final TextView nameText;
	@NonNull
	public final TextView statusText;
	@NonNull
	public final TextView countText;
	/**
	 * Bindable lets changes to this variable be announced to observers; no getter is declared for
	 * it here, so subclasses read the field directly.
	 */
	@Bindable
	protected MainHeaderStuVM headerViewModel;
	@Bindable
	protected View.OnClickListener clickListener;

	protected HeaderStuBinding(Object bindingComponent, View root, int localeFieldCount, ImageView profileImage, LinearLayout nameLayout,
							   LinearLayout statusLayout, LinearLayout countLayout, TextView nameText, TextView statusText, TextView countText) {
		super(bindingComponent, root, localeFieldCount);
		this.profileImage = profileImage;
		this.nameLayout = nameLayout;
		this.statusLayout = statusLayout;
		this.countLayout = countLayout;
		this.nameText = nameText;
		this.statusText = statusText;
		this.countText = countText;
	}

	public abstract void setClickListener(@Nullable View.OnClickListener listener);

	public abstract void setViewModel(@Nullable MainHeaderStuVM headerViewModel);
}
