/*
 * Shows a full-screen translucent dialog with an optional title, message, list, extra content view
 * and up to three buttons. The setters only store values in fields, and onCreate reads them once,
 * when the dialog is first built from dialog_layout. Values set after that are not applied. A
 * button appears only if it has a click listener, and a dialog with no listeners becomes
 * cancelable. dismiss calls the OnDismissListener first, while directDismiss skips it, and show
 * logs any failure instead of throwing it.
 */
package com.eltevia.sdk.ui.component.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltevia.sdk.R;
import com.eltevia.sdk.ui.utils.ViewUtils;
import com.eltevia.sdk.utils.log.Logger;

/**
 * The Class CustomDialog.
 */
public class CustomDialog extends Dialog {
	/**
	 * The listener interface for receiving dismiss events of a CustomDialog.
	 * It is registered with setOnDismissListener and invoked before the dialog
	 * is dismissed.
	 */
	public interface OnDismissListener {

		/**
		 * On dismiss.
		 *
		 * @param dialog the dialog
		 */
		void onDismiss(CustomDialog dialog);
	}

	private Bundle bundle;
	/**
	 * Holds this dialog so the button handlers can pass it to the DialogInterface listeners as the
	 * dialog argument.
	 */
	private Dialog dialog = this;
	/**
	 * When true, each button click dismisses the dialog after its listener returns.
	 */
	private boolean dismissOnButtonClick = true;
	private OnDismissListener dismissListener;

	public CustomDialog(Context context) {
		// Starts non-cancelable so Back does not close it; setupButtons turns cancelable on only
		// when no button listener is set.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		baseContext = context;
		setCancelable(false);
	}

	/**
	 * Hides the dialog without calling dismissListener.
	 */
	public void directDismiss() {
		super.dismiss();
	}

	@Override
	public void dismiss() {
		// The listener runs while the dialog is still showing, before super.dismiss hides it.
		if (dismissListener != null) {
			dismissListener.onDismiss(this);
		}
		super.dismiss();
	}

	/**
	 * Replaces any negative listener set earlier. It makes the negative button appear only if
	 * called before onCreate, because setupButtons reads the field then. With finishActivity true
	 * and an Activity as context, a click also finishes that Activity.
	 */
	public void enableCancelable(final boolean finishActivity) {
		this.negativeListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (finishActivity && baseContext != null) {
					if (baseContext instanceof Activity) {
						((Activity) baseContext).finish();
					}
				}
			}
		};
	}

	/**
	 * Gets the base context.
	 *
	 * @return the base context
	 */
	public Context getBaseContext() {
		return baseContext;
	}

	/**
	 * Gets the bundle.
	 *
	 * @return the bundle
	 */
	public Bundle getBundle() {
		return bundle;
	}

	public View getContentContainer() {
		return contentContainer;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new LayoutParams replaces the window's attributes, keeping only the dim flag with a
		// dim amount of 0.8.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.8f;
		getWindow().setAttributes(lp);

		setContentView(R.layout.dialog_layout);

		dialogRoot = findViewById(R.id.linearDialogRoot);

		// The linearContent area is shown only when a content view was set, and that view is added
		// to it.
		if (contentContainer != null) {
			LinearLayout linearContent = (LinearLayout) findViewById(R.id.linearContent);
			linearContent.setVisibility(View.VISIBLE);
			linearContent.addView(contentContainer);
		}

		// setupList must run after setupMessage, because it may hide the message view that
		// setupMessage just made visible.
		this.setupTitle();
		this.setupMessage();
		this.setupList();
		this.setupButtons();
	}

	public CustomDialog setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		return this;
	}

	/**
	 * Sets the bundle.
	 *
	 * @param bundle the new bundle
	 */
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public void setButtonAction4Dismiss(boolean dismissOnButtonClick) {
		this.dismissOnButtonClick = dismissOnButtonClick;
	}

	public void setContentContainer(View contentContainer) {
		this.contentContainer = contentContainer;
	}

	public void setListSelection(int position) {
		this.listSelection = position;
	}

	public CustomDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public CustomDialog setNegativeButtonText(String text) {
		this.negativeText = text;
		return this;
	}

	public CustomDialog setNegativeOnClickListener(DialogInterface.OnClickListener listener) {
		this.negativeListener = listener;
		return this;
	}

	public CustomDialog setNeutralButtonText(String text) {
		this.neutralText = text;
		return this;
	}

	public CustomDialog setNeutralOnClickListener(DialogInterface.OnClickListener listener) {
		this.neutralListener = listener;
		return this;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}

	public CustomDialog setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
		return this;
	}

	public CustomDialog setPositiveButtonText(String text) {
		this.positiveText = text;
		return this;
	}

	public CustomDialog setPositiveOnClickListener(DialogInterface.OnClickListener listener) {
		this.positiveListener = listener;
		return this;
	}

	public CustomDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public void setTitleVisibility(int visibility) {
		this.titleVisibility = visibility;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#show()
	 */
	@Override
	public void show() {
		// A finishing Activity raises an exception that is caught here, so super.show is skipped
		// and the error is only logged; a failure inside super.show is handled the same way.
		try {
			if (baseContext != null) {
				if (baseContext instanceof Activity) {
					if (((Activity) baseContext).isFinishing()) {
						throw new Exception("activity is Finishing");
					}
				}
			}
			super.show();
		} catch (Exception e) {
			Logger.e(" ++ context=" + baseContext);
			Logger.e(" ++ ERR: ", e);
		}
	}

	private void setupButtons() {
		LinearLayout linearButtons = (LinearLayout) this.dialogRoot.findViewById(R.id.linearButtons);

		// Each button starts hidden; the text is set only when non-empty, so an empty text keeps
		// the layout's default label.
		Button btnNegative = (Button) linearButtons.findViewById(R.id.btnNegative);
		btnNegative.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(negativeText)) {
			btnNegative.setText(negativeText);
		}
		if (negativeListener != null) {
			btnNegative.setVisibility(View.VISIBLE);
			btnNegative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

					if (dismissOnButtonClick) {
						CustomDialog.this.dismiss();
					}
				}
			});
		}

		Button btnNeutral = (Button) linearButtons.findViewById(R.id.btnNeutral);
		btnNeutral.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(neutralText)) {
			btnNeutral.setText(neutralText);
		}
		if (neutralListener != null) {
			btnNeutral.setVisibility(View.VISIBLE);
			btnNeutral.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);

					if (dismissOnButtonClick) {
						CustomDialog.this.dismiss();
					}
				}
			});
		}

		Button btnPositive = (Button) linearButtons.findViewById(R.id.btnPositive);
		btnPositive.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(positiveText)) {
			btnPositive.setText(positiveText);
		}
		if (positiveListener != null) {
			btnPositive.setVisibility(View.VISIBLE);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

					if (dismissOnButtonClick) {
						CustomDialog.this.dismiss();
					}
				}
			});
		}

		// With no listener on any of the three buttons, the dialog can be closed with Back.
		if (negativeListener == null && neutralListener == null && positiveListener == null) {
			this.setCancelable(true);
		}
	}

	private void setupList() {
		ListView list = (ListView) this.dialogRoot.findViewById(R.id.listView);
		if (this.adapter == null) {
			list.setVisibility(View.GONE);
		} else {
			// Only an HTML message is hidden; a plain-text message stays visible above the list.
			if (ViewUtils.isHtml(message)) // 리스트가 있을 때, 메시지 숨김 처리
			{
				View txtAlertMessage = this.dialogRoot.findViewById(R.id.txtAlertMessage);
				txtAlertMessage.setVisibility(View.GONE);
			}
			list.setVisibility(View.VISIBLE);
			list.setAdapter(this.adapter);
			list.setOnItemClickListener(this.itemClickListener);

			// Links the list's scrolling to the enclosing ScrollView through ViewUtils.
			ScrollView scrollView = (ScrollView) this.dialogRoot.findViewById(R.id.scrollView);
			ViewUtils.setDoubleScrollingListener(scrollView, list);

			// The default of -1 and the value 0 both skip setSelection, so the list stays at its
			// first row.
			if (this.listSelection > 0) {
				list.setSelection(this.listSelection);
			}
		}
	}

	private void setupMessage() {
		TextView txtAlertMessage = (TextView) this.dialogRoot.findViewById(R.id.txtAlertMessage);
		txtAlertMessage.setVisibility(View.VISIBLE);
		// Null and "" both hide the message; otherwise HTML is rendered as styled text and plain
		// text is shown as is.
		if (TextUtils.isEmpty(message)) {
			txtAlertMessage.setVisibility(View.GONE);
		} else {
			txtAlertMessage.setText(ViewUtils.isHtml(message) ? ViewUtils.fromHtml(message) : message);
		}
	}

	/**
	 * titleVisibility is a plain int rather than a View visibility constant, which is why the lint
	 * warning is suppressed.
	 */
	@SuppressLint("WrongConstant")
	private void setupTitle() {
		if (!TextUtils.isEmpty(title)) {
			((TextView) this.dialogRoot.findViewById(R.id.txtAlertTitle)).setText(title);
		}
		// A negative value, as in the default -1, keeps the title frame's visibility from the
		// layout.
		if (this.titleVisibility >= 0) {
			this.dialogRoot.findViewById(R.id.frameTitle).setVisibility(titleVisibility);
		}
	}

	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener neutralListener;

	private AdapterView.OnItemClickListener itemClickListener;

	private String title = "";
	private String message = "";
	private String positiveText = "";
	private String negativeText = "";
	private String neutralText = "";

	private BaseAdapter adapter;

	/**
	 * -1 means no selection is requested.
	 */
	private int listSelection = -1;
	/**
	 * -1 means the title frame's visibility from the layout is left as is.
	 */
	private int titleVisibility = -1;

	private View dialogRoot;
	private View contentContainer;

	/**
	 * Kept so show and enableCancelable can check whether the context is an Activity and whether
	 * it is finishing.
	 */
	private Context baseContext; // Android Context

}
