/*
 * A dialog pinned to the bottom of the screen at full width, showing the text of each
 * CommonKeyValueModel in a LoopView wheel. setItem keeps the model list and hands the wheel a
 * parallel list of texts, so a wheel index maps straight back to a model. Wheel selections update
 * currentModel and reach OnDragListener. The choose button reads the wheel's selected index,
 * reports the matching model to OnClickChooseListener and dismisses.
 */
package com.cymetro.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cymetro.R;
import com.cymetro.entity.CommonKeyValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * loop view dialog
 * data generic
 */
public class PickerDialog<T> extends Dialog implements View.OnClickListener {
	private TextView choose;
	private LoopView loopView = null;
	private List<CommonKeyValueModel<T>> mSelectModel = null;
	private OnDragListener onDragListener = null;
	private OnClickChooseListener onClickChooseListener = null;
	/**
	 * Model last selected on the wheel or confirmed with the choose button; reset sets it back to
	 * null.
	 */
	private CommonKeyValueModel currentModel = null;

	public PickerDialog(Context context) {
		super(context, R.style.mApplyDialogStyle);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the width and height are set on the window attributes
		// below instead.
		View view = inflater.inflate(R.layout.dialog_picker, null);
		this.setContentView(view);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Zero decor padding lets the content fill the window edge to edge.
		window.getDecorView().setPadding(0, 0, 0, 0);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		loopView = view.findViewById(R.id.lpv_choose_item);
		choose = view.findViewById(R.id.choose);
		choose.setOnClickListener(this);
		loopView.setNotLoop();
		loopView.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// Indexes mSelectModel directly, so setItem must run before the wheel reports any
				// selection.
				currentModel = mSelectModel.get(index);
				if (onDragListener != null)
					onDragListener.onDragListenr(mSelectModel.get(index), index);

			}
		});
		loopView.setInitPosition(0);
		loopView.setTextSize(18);
	}

	public void selectPositon(int position) {
		loopView.setInitPosition(position);
	}


	/**
	 * A null list becomes an empty one; a non-null list is kept by reference, so getItem returns
	 * the caller's own list. For example, models with texts A and B give the wheel the strings A
	 * and B, and wheel index 1 maps back to the second model.
	 */
	public void setItem(List<CommonKeyValueModel<T>> list) {
		if (list == null) {
			mSelectModel = new ArrayList<>();
		} else {
			mSelectModel = list;
		}
		List<String> listString = new ArrayList<String>();
		for (CommonKeyValueModel<T> model : mSelectModel) {
			listString.add(model.getText());
		}
		loopView.setItems(listString);

	}

	public List<CommonKeyValueModel<T>> getItem() {
		return mSelectModel;
	}

	/**
	 * Refreshes the wheel after the item list changed.
	 */
	public void notifyDataChange() {
		loopView.notifyDataChanger();
	}

	public OnClickChooseListener getOnClickChooseListener() {
		return onClickChooseListener;
	}

	public void setOnClickChooseListener(OnClickChooseListener onClickChooseListener) {
		this.onClickChooseListener = onClickChooseListener;
	}

	public interface OnClickChooseListener {
		void onClickChooseListener(CommonKeyValueModel model);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.choose:
				int index = loopView.getSelectedItem();
				// The bound check keeps an out-of-range wheel index from throwing; the dialog is
				// dismissed either way.
				if (mSelectModel != null && (index < mSelectModel.size())) {
					currentModel = mSelectModel.get(index);
					if (onClickChooseListener != null) {
						onClickChooseListener.onClickChooseListener(currentModel);
					}
				}
				dismiss();
				break;
			default:
				break;
		}
	}


	/**
	 * Clears only the remembered model; the wheel's items and position stay as they are.
	 */
	public void reset() {
		currentModel = null;
	}

	public OnDragListener getOnDragListener() {
		return onDragListener;
	}

	public void setOnDragListener(OnDragListener onDragListener) {
		this.onDragListener = onDragListener;
	}

	public interface OnDragListener {
		void onDragListenr(CommonKeyValueModel model, int position);
	}

	@Override
	public void show() {
		super.show();
		// The offset and scroll calls run only after the dialog is shown and only when items
		// exist.
		if (mSelectModel != null && mSelectModel.size() > 0) {
			loopView.setOffset(0);
			loopView.smoothScroll(LoopView.ACTION.CLICK);
		}
	}

	public List<CommonKeyValueModel<T>> getListModel() {
		return mSelectModel;
	}


}
