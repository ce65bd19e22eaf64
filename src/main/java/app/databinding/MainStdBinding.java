/*
 * Binds a main screen layout. It keeps final references to a menu button, a container, a message
 * text and a nested HeaderStuBinding for the header views, plus two bindable variables: an attend
 * view model and a use case. The constructor stores the views after passing the root to
 * ViewDataBinding, and subclasses implement the setters that assign the variables.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.attend.main.AttendMainViewModel;

import com.eltevia.attend.views.std.main.MainStdUseCase;

public abstract class MainStdBinding extends ViewDataBinding {
	@NonNull
	public final ImageButton menuButton;
	@NonNull
	public final HeaderStuBinding headerStu;
	@NonNull
	public final RelativeLayout containerLayout;
	@NonNull
	public final TextView messageText;
	@Bindable
	protected AttendMainViewModel attendViewModel;
	@Bindable
	protected MainStdUseCase mainUseCase;

	protected MainStdBinding(Object bindingComponent, View root, int localeFieldCount, ImageButton menuButton, HeaderStuBinding headerStu,
							 RelativeLayout containerLayout, TextView messageText) {
		super(bindingComponent, root, localeFieldCount);
		this.menuButton = menuButton;
		this.headerStu = headerStu;
		this.containerLayout = containerLayout;
		this.messageText = messageText;
	}

	/**
	 * Returns null until a subclass setter has assigned a view model.
	 */
	@Nullable
	public AttendMainViewModel getAttendViewModel() {
		return attendViewModel;
	}

	public abstract void setAttendViewModel(@Nullable AttendMainViewModel attendViewModel);

	public abstract void setMainUseCase(@Nullable MainStdUseCase useCase);
}
