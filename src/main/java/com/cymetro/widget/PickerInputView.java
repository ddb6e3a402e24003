/*
 * An input field that picks its value from a PickerDialog wheel. The dialog is created lazily, on
 * the first tap, setItem or key or tag lookup, and its callbacks are installed once. Those
 * callbacks write the chosen text into the value view, store selectedModel and notify
 * OnAfterSelectChange. Programmatic select calls change the text and the wheel position but fire
 * no listener; notifySelectchange reports the change on demand.
 */
package com.cymetro.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cymetro.entity.CommonKeyValueModel;

import java.util.Iterator;
import java.util.List;

/**
 * 该选择框的初始化是通过创建一个dialog进行的，
 * 因此View绘制完成后并不会进行初始化，所以可以在View绘制完成前设置内容
 */

public class PickerInputView<T> extends ClickInputView {
	PickerDialog mDialog = null;
	OnAfterSelectChange onAfterSelectChange = null;
	CommonKeyValueModel selectedModel;
	/**
	 * When false, taps still create the dialog but do not show it.
	 */
	private boolean enableShowDialog=true;
	public PickerInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The onClickListener field is already initialised here, because field initializers run
		// after super returns and before the rest of this constructor.
		setOnItemClickListener(onClickListener);
	}

	@Override
	protected void afterFinishInflate(CharSequence mTitle, CharSequence mValue) {
		if (!TextUtils.isEmpty(mTitle)) {
			mTitleView.setText(mTitle);
		}
		// An empty or missing hint attribute becomes an empty-string hint rather than null.
		if (TextUtils.isEmpty(mValue)) {
			mValueView.setHint("");
		} else {
			mValueView.setHint(mValue);
		}
	}

	/**
	 * Clears the model and text without moving the dialog's wheel and without notifying
	 * OnAfterSelectChange.
	 */
	public void resetView() {
		selectedModel = null;
		mValueView.setText(null);
	}

	ClickInputView.OnItemClickListener onClickListener = new ClickInputView.OnItemClickListener() {
		@Override
		public void onClick() {
			initPickerDialog();
			if (enableShowDialog)
				mDialog.show();
		}
	};

	/**
	 * Safe to call repeatedly: the dialog is built once, and each listener is installed only when
	 * none is set, so callbacks never stack.
	 */
	private void initPickerDialog() {
		if (mDialog == null) {
			mDialog = new PickerDialog(getContext());
		}
		if (mDialog.getOnDragListener() == null) {
			mDialog.setOnDragListener(new PickerDialog.OnDragListener() {
				@Override
				public void onDragListenr(CommonKeyValueModel model, int postion) {
					mValueView.setText(model.getText());
					// Compares by reference, so dragging over the already-selected model does not
					// notify again; a confirmed choice below always notifies.
					if (selectedModel != model) {
						selectedModel = model;
						if (onAfterSelectChange != null) {
							onAfterSelectChange.OnAfterSelectChange(selectedModel);
						}
					}
				}
			});
		}
		if (mDialog.getOnClickChooseListener() == null) {
			mDialog.setOnClickChooseListener(new PickerDialog.OnClickChooseListener() {
				@Override
				public void onClickChooseListener(CommonKeyValueModel model) {
					mValueView.setText(model.getText());
					selectedModel = model;
					if (onAfterSelectChange != null) {
						onAfterSelectChange.OnAfterSelectChange(selectedModel);
					}
				}
			});
		}
	}

	public CommonKeyValueModel newSelectModel() {
		return new CommonKeyValueModel();
	}

	public interface OnAfterSelectChange {
		void OnAfterSelectChange(CommonKeyValueModel model);
	}

	public void setItem(List<CommonKeyValueModel<T>> models) {
		initPickerDialog();
		mDialog.setItem(models);
	}

	@Nullable
	public CommonKeyValueModel getSelectedModel() {
		return selectedModel;
	}

	public Object getSelectedModelObject() {
		return selectedModel == null ? null : selectedModel.getTag();
	}

	/**
	 * Stops at the first model whose key equals the given key, so a null model key never matches.
	 */
	public void selectByKey(String key) {
		if (key != null) {
			initPickerDialog();
			List<CommonKeyValueModel> list = mDialog.getListModel();
			if (list != null)
				for (CommonKeyValueModel model : list) {
					String tempKey = model.getKey();
					if (key.equals(tempKey)) {
						int position = list.indexOf(model);
						select(position);
						break;
					}
				}
		}
	}

	/**
	 * Only tags that are Strings are compared; tags of any other type are skipped.
	 */
	public void selectByTag(String tag) {
		if (tag != null) {
			initPickerDialog();
			List<CommonKeyValueModel> list = mDialog.getListModel();
			if (list != null)
				for (CommonKeyValueModel model : list) {
					Object tempTag = model.getTag();
					if (tempTag instanceof String) {
						if (tag.equals(tempTag.toString())) {
							int position = list.indexOf(model);
							select(position);
							break;
						}
					}
				}
		}
	}

	private void initDialogItemPositioin(int position) {
		mDialog.selectPositon(position);
	}

	/**
	 * Does nothing until the dialog exists and has items, so call setItem first. With 3 items,
	 * select(3) is ignored, select(-1) clears the selection and text, and select(1) shows the
	 * second item's text and moves the wheel there.
	 */
	public void select(int position) {
		if (mDialog != null) {
			List<CommonKeyValueModel> list = mDialog.getListModel();
			if (list != null && list.size() > 0) {
				if (list.size() <= position) {

				} else if (position < 0) {
					selectedModel = null;
					mValueView.setText(null);
					initDialogItemPositioin(position);
				} else {
					selectedModel = list.get(position);
					mValueView.setText(selectedModel.getText());
					initDialogItemPositioin(position);
				}
			}
		}
	}

	public void notifySelectchange() {
		if (onAfterSelectChange != null) {
			onAfterSelectChange.OnAfterSelectChange(selectedModel);
		}
	}

	/**
	 * Clears the selection through the negative-position branch of select, so it also has no
	 * effect before items are set.
	 */
	public void selectNull() {
		select(-1);
	}

	public OnAfterSelectChange getOnAfterSelectChange() {
		return onAfterSelectChange;
	}

	public void setOnAfterSelectChange(OnAfterSelectChange onAfterSelectChange) {
		this.onAfterSelectChange = onAfterSelectChange;
	}

	public boolean isEnableShowDialog() {
		return enableShowDialog;
	}

	public void setEnableShowDialog(boolean enableShowDialog) {
		this.enableShowDialog = enableShowDialog;
	}
}
