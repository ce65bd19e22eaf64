/*
 * Binds an ItemViewModel and a click listener to a row made of a LinearLayout root, a
 * CheckedTextView and a TextView. Setters and observable-field callbacks only set bits in the
 * shared dirtyFlags mask under the object's lock and request a rebind. executeBindings later takes
 * and clears the mask, re-reads just the values whose bits are set, re-registers their observers
 * and pushes the values into the views. The bits are 1 enabled, 2 background, 4 text, 8 checked,
 * 16 item, 32 click listener and 64 full invalidation.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.viewmodel.ItemViewModel;

public class CheckableItemBindingImpl extends CheckableItemBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = null;
	@NonNull
	private final LinearLayout rootLayout;
	private ClickListenerDelegate clickListenerHolder;
	/**
	 * Every read and write of this mask happens inside synchronized (this); the constructor's
	 * invalidateAll replaces the initial -1 with 64.
	 */
	private long dirtyFlags = -1L;

	public CheckableItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// The three mapped views land at indexes 0 (root layout), 1 (checked text) and 2 (title),
		// as the private constructor reads them.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}

	/**
	 * Only fieldId 0 marks the background bit; any other id is reported as unhandled and leaves
	 * the mask alone.
	 */
	private boolean onDrawableChanged(ObservableField<Drawable> drawable, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 2L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onCheckedChanged(ObservableBoolean checked, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 8L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onEnabledChanged(ObservableBoolean enabled, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 1L;
			}

			return true;
		} else {
			return false;
		}
	}

	private boolean onTextChanged(ObservableField<String> text, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 4L;
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setClickListener(@Nullable OnClickListener clickListener) {
		this.clickListener = clickListener;
		synchronized (this) {
			this.dirtyFlags |= 32L;
		}

		// 4 is the same variable id that setVariable routes to this setter.
		notifyPropertyChanged(4);
		super.requestRebind();
	}

	@Override
	public void setItem(@Nullable ItemViewModel item) {
		this.item = item;
		synchronized (this) {
			this.dirtyFlags |= 16L;
		}

		notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0L;
		boolean enabled = false;
		ClickListenerDelegate clickListener = null;
		Drawable background = null;
		int tag = 0;
		String title = null;
		boolean checked = false;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}

		ItemViewModel item = this.item;
		OnClickListener clickListener1 = this.clickListener;
		ObservableBoolean enabledField = null;
		ObservableField<Drawable> backgroundField = null;
		ObservableField<String> textField = null;
		ObservableBoolean checkedField = null;
		// Example: replacing the item sets 16, which lies in every inner mask (113, 82, 80, 84,
		// 88), so all five item values are re-read; a text change alone sets 4 and matches only
		// 84.
		if ((dirtyFlags & 127L) != 0L) {
			if ((dirtyFlags & 113L) != 0L) {
				if (item != null) {
					enabledField = item.getEnabled();
				}

				// Called even when enabledField is null, so slot 0 follows the current item's
				// field rather than an earlier one.
				this.updateRegistration(0, enabledField);
				if (enabledField != null) {
					enabled = enabledField.get();
				}
			}

			if ((dirtyFlags & 82L) != 0L) {
				if (item != null) {
					backgroundField = item.getBackground();
				}

				this.updateRegistration(1, backgroundField);
				if (backgroundField != null) {
					background = backgroundField.get();
				}
			}

			// The tag is a plain int rather than an observable, so only a new item or a full
			// invalidation refreshes it.
			if ((dirtyFlags & 80L) != 0L && item != null) {
				tag = item.getTag();
			}

			if ((dirtyFlags & 84L) != 0L) {
				if (item != null) {
					textField = item.getText();
				}

				this.updateRegistration(2, textField);
				if (textField != null) {
					title = textField.get();
				}
			}

			if ((dirtyFlags & 88L) != 0L) {
				if (item != null) {
					checkedField = item.getChecked();
				}

				this.updateRegistration(3, checkedField);
				if (checkedField != null) {
					checked = checkedField.get();
				}
			}
		}

		// One ClickListenerDelegate is created lazily and reused; with no listener set,
		// clickListener stays null and the views get no click handler.
		if ((dirtyFlags & 113L) != 0L && clickListener1 != null) {
			if (this.clickListenerHolder == null) {
				ClickListenerDelegate clickListenerHolder = new ClickListenerDelegate();
				this.clickListenerHolder = clickListenerHolder;
			}

			clickListener = this.clickListenerHolder.bindClickListener(clickListener1);
		}

		if ((dirtyFlags & 88L) != 0L) {
			this.checkedText.setChecked(checked);
		}

		if ((dirtyFlags & 113L) != 0L) {
			// Both views share the same listener and the same enabled state, so they are always
			// updated together.
			ViewBindingAdapter.setOnClick(this.checkedText, clickListener, enabled);
			ViewBindingAdapter.setOnClick(this.titleText, clickListener, enabled);
		}

		if ((dirtyFlags & 82L) != 0L) {
			ViewBindingAdapter.setBackground(this.rootLayout, background);
		}

		if ((dirtyFlags & 80L) != 0L) {
			this.rootLayout.setTag(Integer.valueOf(tag));
		}

		if ((dirtyFlags & 84L) != 0L) {
			TextViewBindingAdapter.setText(this.titleText, title);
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
			// Assigns rather than ORs, but 64 lies in every mask, so the next executeBindings
			// updates every view.
			this.dirtyFlags = 64L;
		}

		this.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// The localFieldId values match the slot numbers passed to updateRegistration in
		// executeBindings.
		switch (localFieldId) {
			case 0:
				return this.onEnabledChanged((ObservableBoolean) object, fieldId);
			case 1:
				return this.onDrawableChanged((ObservableField<Drawable>) object, fieldId);
			case 2:
				return this.onTextChanged((ObservableField<String>) object, fieldId);
			case 3:
				return this.onCheckedChanged((ObservableBoolean) object, fieldId);
			default:
				return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Any id other than 5 or 4 is left alone and reported as unhandled.
		boolean handled = true;
		if (5 == variableId) {
			this.setItem((ItemViewModel) variable);
		} else if (4 == variableId) {
			this.setClickListener((OnClickListener) variable);
		} else {
			handled = false;
		}

		return handled;
	}

	private CheckableItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 4 is the number of observable slots, 0 to 3, that onFieldChange dispatches on.
		super(bindingComponent, root, 4, (CheckedTextView) bindings[1], (TextView) bindings[2]);
		this.checkedText.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.titleText.setTag(null);
		setRootTag(root);
		// Ensures the first executeBindings fills every view.
		invalidateAll();
	}

	public static class ClickListenerDelegate implements OnClickListener {
		private OnClickListener delegate;

		/**
		 * Returns null for a null delegate, so the views receive no listener rather than a wrapper
		 * with nothing to forward to.
		 */
		public ClickListenerDelegate bindClickListener(OnClickListener delegate) {
			this.delegate = delegate;
			return delegate == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			// Forwards to whichever listener was bound most recently.
			this.delegate.onClick(view);
		}
	}
}
