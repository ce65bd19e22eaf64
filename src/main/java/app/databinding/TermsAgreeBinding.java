/*
 * Binds the terms screen: a view model supplies four observable values (content, title,
 * description and an accept flag), and a use case receives button clicks and checkbox changes.
 * Setters and observable callbacks only OR bits into dirtyFlags under the instance lock.
 * executeBindings takes those bits, then re-reads and re-registers only the observables whose bits
 * are set, and writes only the affected views. Slots 0 to 3 hold content, title, description and
 * the accept flag, and onFieldChange routes each slot to its own handler. The click listeners are
 * created once and then rebound to the current use case.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.resource2.IdRes2;

import com.eltevia.idcard.views.terms.TermsUseCase;
import com.eltevia.idcard.views.terms.TermsVM;

import kr.ac.zenvodor.mobile.generated.callback.OnCheckedChangeListener;

public class TermsAgreeBinding extends TermsBinding implements OnCheckedChangeListener.Listener {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	/**
	 * Only the dot image is looked up by id (slot 7); slots 0 to 6 are located by tag, and
	 * mapBindings builds an array of 8.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	@NonNull
	private final LinearLayout rootLayout;
	@NonNull
	private final TextView descriptionView;
	/**
	 * Built once in the constructor with source id 1; it calls back into
	 * _internalCallbackOnCheckedChanged.
	 */
	@Nullable
	private final CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private AcceptClickListener acceptClickListener;
	private CancelClickListener cancelClickListener;
	/**
	 * Bits: 1 content, 2 title, 4 description, 8 accept flag, 16 view model, 32 use case, 64 all.
	 * Starting at -1 makes the first rebind apply everything.
	 */
	private long dirtyFlags = -1L;

	static {
		sIncludes = null;
		sViewsWithIds.put(IdRes2.ivDot, 7);
	}

	

	public TermsAgreeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}

	/**
	 * Each of the four handlers reacts only to field id 0 and sets its own bit. For example, a
	 * title change sets bit 2, which passes masks 82 and 95 but no other mask, so only the title
	 * text is rewritten.
	 */
	private boolean onContentChanged(ObservableField<String> content, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 1L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onDescriptionChanged(ObservableField<String> description, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 4L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onTermsAcceptChanged(ObservableBoolean termsAccept, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 8L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onTitleChanged(ObservableField<String> title, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 2L;
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setViewModel(@Nullable TermsVM viewModel) {
		// The view model itself is not registered; its inner observables are registered in
		// executeBindings, because bit 16 is part of masks 81, 82, 84 and 88.
		this.viewModel = viewModel;
		synchronized (this) {
			this.dirtyFlags |= 16L;
		}

		notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Override
	public void setUseCase(@Nullable TermsUseCase useCase) {
		this.useCase = useCase;
		synchronized (this) {
			this.dirtyFlags |= 32L;
		}

		notifyPropertyChanged(7);
		super.requestRebind();
	}

	@Override
	public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
		TermsUseCase useCase = this.useCase;
		if (useCase != null) {
			useCase.onClickTermsAcceptButton(button, checked);
		}

	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0L;
		boolean termsAccept = false;
		String content = null;
		String description = null;
		String title = null;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}

		TermsVM viewModel = this.viewModel;
		TermsUseCase useCase = this.useCase;
		AcceptClickListener acceptClickListener = null;
		ObservableField<String> content_lx = null;
		ObservableField<String> description_lx = null;
		CancelClickListener cancelClickListener = null;
		ObservableField<String> title_lx = null;
		ObservableBoolean termsAccept_lx = null;
		// 95 is the union of 64, 16 and the four field bits; when none is set, the view model is
		// not read at all.
		if ((95L & dirtyFlags) != 0L) {


			if ((dirtyFlags & 81L) != 0L) {
				if (viewModel != null) {
					content_lx = viewModel.getContent();
				}

				// Called even when content_lx is null, which releases slot 0 from any observable
				// of a previous view model; content then stays null.
				this.updateRegistration(0, content_lx);
				if (content_lx != null) {
					content = content_lx.get();
				}
			}

			if ((dirtyFlags & 82L) != 0L) {
				if (viewModel != null) {
					title_lx = viewModel.getTitle();
				}

				this.updateRegistration(1, title_lx);
				if (title_lx != null) {
					title = title_lx.get();
				}
			}

			if ((dirtyFlags & 84L) != 0L) {
				if (viewModel != null) {
					description_lx = viewModel.getDescription();
				}

				this.updateRegistration(2, description_lx);
				if (description_lx != null) {
					description = description_lx.get();
				}
			}

			if ((dirtyFlags & 88L) != 0L) {
				if (viewModel != null) {
					termsAccept_lx = viewModel.getIsTermsAccept();
				}

				this.updateRegistration(3, termsAccept_lx);
				if (termsAccept_lx != null) {
					termsAccept = termsAccept_lx.get();
				}
			}
		}

		// 96 covers the use case bit 32 and the all bit 64. A null use case leaves both listeners
		// null, so the buttons' click handlers are cleared below.
		if ((dirtyFlags & 96L) != 0L && useCase != null) {
			if (this.acceptClickListener == null) {
				AcceptClickListener acceptClickListener_lx = new AcceptClickListener();
				this.acceptClickListener = acceptClickListener_lx;
			}

			acceptClickListener = this.acceptClickListener.bindUseCase(useCase);
			if (this.cancelClickListener == null) {
				CancelClickListener cancelClickListener_lx = new CancelClickListener();
				this.cancelClickListener = cancelClickListener_lx;
			}

			cancelClickListener = this.cancelClickListener.bindUseCase(useCase);
		} else {
			acceptClickListener = null;
			cancelClickListener = null;
		}

		if ((dirtyFlags & 96L) != 0L) {
			this.cancelButton.setOnClickListener(acceptClickListener);
			this.agreeButton.setOnClickListener(cancelClickListener);
		}

		if ((dirtyFlags & 88L) != 0L) {
			// Mask 88 includes bits 8, 16 and 64; with no view model, termsAccept stays false and
			// the box is unchecked.
			androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.agreeCheckBox, termsAccept);
		}

		// Only the all bit attaches the checkbox listener, since that listener never changes after
		// construction.
		if ((dirtyFlags & 64L) != 0L) {
			androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.agreeCheckBox, this.checkedChangeListener, null);
		}

		// The description goes to the private descriptionView, while content goes to
		// descriptionText.
		if ((dirtyFlags & 84L) != 0L) {
			TextViewBindingAdapter.setText(this.descriptionView, description);
		}

		if ((dirtyFlags & 82L) != 0L) {
			TextViewBindingAdapter.setText(this.titleText, title);
		}

		if ((dirtyFlags & 81L) != 0L) {
			TextViewBindingAdapter.setText(this.descriptionText, content);
		}

	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0L) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 64 alone satisfies every mask in executeBindings, so every observable is re-read and
			// every view rewritten.
			this.dirtyFlags = 64L;
		}

		this.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return this.onContentChanged((ObservableField<String>) object, fieldId);
			case 1:
				return this.onTitleChanged((ObservableField<String>) object, fieldId);
			case 2:
				return this.onDescriptionChanged((ObservableField<String>) object, fieldId);
			case 3:
				return this.onTermsAcceptChanged((ObservableBoolean) object, fieldId);
			default:
				return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean handled = true;
		if (5 == variableId) {
			this.setViewModel((TermsVM) variable);
		} else if (7 == variableId) {
			this.setUseCase((TermsUseCase) variable);
		} else {
			handled = false;
		}

		return handled;
	}

	private TermsAgreeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 4, (Button) bindings[6], (Button) bindings[5], (CheckBox) bindings[3], (ImageView) bindings[7], (TextView) bindings[2],
				(TextView) bindings[4]);
		this.cancelButton.setTag(null);
		this.agreeButton.setTag(null);
		this.agreeCheckBox.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.descriptionView = (TextView) bindings[1];
		this.descriptionView.setTag(null);
		this.titleText.setTag(null);
		this.descriptionText.setTag(null);
		setRootTag(root);
		// Must exist before the first rebind, which attaches it to the checkbox when bit 64 is
		// set.
		this.checkedChangeListener = new OnCheckedChangeListener(this, 1);
		invalidateAll();
	}

	public static class AcceptClickListener implements OnClickListener {
		private TermsUseCase useCase;

		/**
		 * Returns null for a null use case so the caller installs no click handler; the instance
		 * keeps whichever use case it was given last.
		 */
		public AcceptClickListener bindUseCase(TermsUseCase useCase) {
			this.useCase = useCase;
			return useCase == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			this.useCase.onAccept(view);
		}
	}

	public static class CancelClickListener implements OnClickListener {
		private TermsUseCase useCase;

		public CancelClickListener bindUseCase(TermsUseCase useCase) {
			this.useCase = useCase;
			return useCase == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			this.useCase.onCancel(view);
		}
	}
}
