/*
 * Shows a star-rating dialog with a comment box and, for low ratings on some program types, a
 * radio list of reasons whose fixed codes land in chosenComment. Values come from the fragment
 * arguments set in newInstance, and chosenComment survives recreation through the saved state. The
 * positive button's click handling is replaced after show(), so validation can keep the dialog
 * open, and the listener's onPositiveClick result decides whether it closes. The neutral and
 * optional "later" buttons only forward to the listener.
 */
package com.pridavo.deliveries;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pridavo.R;

public class RatingDialogFragment extends DialogFragment {

	/**
	 * Argument keys: newInstance writes them and onCreateDialog reads them back.
	 */
	private static final String ARG_TITLE = "RatingDialogFragment.ARG_TITLE";
	private static final String ARG_DESCRIPTION = "RatingDialogFragment.ARG_DESCRIPTION";
	private static final String ARG_SHOW_LATER = "RatingDialogFragment.ARG_SHOW_LATER";
	private static final String ARG_RATING = "RatingDialogFragment.ARG_RATING";
	private static final String ARG_WASHINGPROGRAMTYPESLUG = "RatingDialogFragment.ARG_WASHINGPROGRAMTYPESLUG";

	private static final String STATE_CHOSEN_COMMENT = "RatingDialogFragment.STATE_CHOSEN_COMMENT";

	/**
	 * Code of the selected reason button, sent as ratingCommentType; an empty string means no
	 * reason was picked, which the send validation relies on.
	 */
	private String chosenComment = "";
	/**
	 * The listener is kept in neither arguments nor saved state, so after recreation it stays null
	 * until setListener is called again.
	 */
	private RatingDialogFragmentListener listener;

	/**
	 * onPositiveClick returns true to let the dialog close and false to keep it open.
	 */
	public interface RatingDialogFragmentListener {
		boolean onPositiveClick(DialogInterface dialog, float rating, String ratingComment, String ratingCommentType);
		void onNeutralClick(DialogInterface dialog);
		void onNegativeClick(DialogInterface dialog);
	}

	/**
	 * An empty public constructor lets the framework recreate the fragment, which then reads
	 * everything back from its arguments.
	 */
	public RatingDialogFragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the read in onCreateDialog, so a picked reason code survives rotation.
		outState.putString(STATE_CHOSEN_COMMENT, chosenComment);
	}

	public void setListener(RatingDialogFragmentListener listener) {
		this.listener = listener;
	}

	/**
	 * Every value goes into the arguments bundle rather than fields, so it is still there when the
	 * dialog is rebuilt.
	 */
	public static RatingDialogFragment newInstance(String title, String description, boolean showLater, float rating, String washingProgramTypeSlug) {
		RatingDialogFragment fragment = new RatingDialogFragment();
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		args.putString(ARG_DESCRIPTION, description);
		args.putBoolean(ARG_SHOW_LATER, showLater);
		args.putFloat(ARG_RATING, rating);
		args.putString(ARG_WASHINGPROGRAMTYPESLUG, washingProgramTypeSlug);
		fragment.setArguments(args);
		return fragment;
	}

	/** Reasons are offered for 3 stars or less, and only for the four program types that have a list below. */
	private static boolean showsReasons(float rating, String washingProgramTypeSlug) {
		// washingProgramTypeSlug must not be null because equals is called on it. Example: 3 stars
		// with "brush" gives true, 3.5 stars gives false, and 2 stars with any slug not listed
		// gives false.
		return rating <= 3f && (washingProgramTypeSlug.equals("brush") || washingProgramTypeSlug.equals("high_pressure") || washingProgramTypeSlug.equals("vaccum") || washingProgramTypeSlug.equals("blower"));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString(ARG_TITLE);
		String description = getArguments().getString(ARG_DESCRIPTION);
		boolean showLater = getArguments().getBoolean(ARG_SHOW_LATER);
		float rating = getArguments().getFloat(ARG_RATING);
		String washingProgramTypeSlug = getArguments().getString(ARG_WASHINGPROGRAMTYPESLUG);
		if (savedInstanceState != null) {
			// Restored before the reason buttons and send handler are built, since they read and
			// write this field.
			chosenComment = savedInstanceState.getString(STATE_CHOSEN_COMMENT, "");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialog);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.fragment_rating_dialog, null);
		builder.setTitle(title);
		if(!TextUtils.isEmpty(description)) {
			builder.setMessage(description);
		}
		final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
		final LinearLayout layoutRadioGroup = view.findViewById(R.id.rating_layout_radiogroup);
		final RadioGroup radioGroup = view.findViewById(R.id.rating_radiogroup);
		final EditText commentEditText = (EditText) view.findViewById(R.id.rating_comment_edit_text);
		// Reasons start hidden and are shown only when the initial rating qualifies.
		layoutRadioGroup.setVisibility(View.GONE);
		ratingBar.setRating(rating);
		// The comment box appears once any rating above zero is set, and the change listener never
		// hides it again.
		if (rating > 0f) {
			commentEditText.setVisibility(View.VISIBLE);
		}
		// A zero rating is excluded even though showsReasons alone would accept it, so 0 stars
		// with "brush" still opens with the reasons hidden.
		if (rating > 0f && showsReasons(rating, washingProgramTypeSlug)) {
			layoutRadioGroup.setVisibility(View.VISIBLE);
		}
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The reasons are re-evaluated on every change, so moving from 2 to 4 stars hides
				// them again. Any code already picked stays in chosenComment.
				if (showsReasons(rating, washingProgramTypeSlug)) {
					layoutRadioGroup.setVisibility(View.VISIBLE);
				} else {
					layoutRadioGroup.setVisibility(View.GONE);
				}
				commentEditText.setVisibility(View.VISIBLE);
			}
		});
		// Only one branch runs, giving one button per reason with ids equal to their index. The
		// last button is always "other", which the send handler requires text for. Other slugs add
		// no buttons, and showsReasons keeps the group hidden for them.
		if (washingProgramTypeSlug.equals("brush")) {
			for (int i = 0; i <= 3; i++) {
				RadioButton rb = new RadioButton(getContext());
				rb.setId(i);
				if (i == 0) {
					rb.setText(getString(R.string.rating_comment_choice_brush_1));
					rb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The stored value is a fixed code, not the displayed text.
							chosenComment = "washing_quality";
						}
					});
				} else if (i == 1) {
					rb.setText(getString(R.string.rating_comment_choice_brush_2));
					rb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							chosenComment = "drying_quality";
						}
					});
				} else if (i == 2) {
					rb.setText(getString(R.string.rating_comment_choice_brush_3));
					rb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							chosenComment = "equipment_damaged";
						}
					});
				} else if (i == 3) {
					rb.setText(getString(R.string.rating_comment_choice_other));
					rb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							chosenComment = "other";
						}
					});
				}
				radioGroup.addView(rb);
			}
		} else if (washingProgramTypeSlug.equals("high_pressure")) {
			for (int i = 0; i <= 2; i++) {
				RadioButton rb = new RadioButton(getContext());
				rb.setId(i);
				if (i == 0) {
					rb.setText(getString(R.string.rating_comment_choice_high_pressure_1));
					rb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							chosenComment = "lack_of_products";
						}
					});
				} else if (i == 1) {
					rb.setText(getString(R.string.rating_comment_choice_high_pressure_2));
					rb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							chosenComment = "equipment_damaged";
						}
					});
				} else if (i == 2) {
					rb.setText(getString(R.string.rating_comment_choice_other));
					rb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							chosenComment = "other";
						}
					});
				}
				radioGroup.addView(rb);
			}
		} else if (washingProgramTypeSlug.equals("vaccum") || washingProgramTypeSlug.equals("blower")) {
			for (int i = 0; i <= 2; i++) {
				RadioButton rb = new RadioButton(getContext());
				rb.setId(i);
				if (i == 0) {
					rb.setText(getString(R.string.rating_comment_choice_vacuum_blower_1));
					rb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							chosenComment = "lack_of_power";
						}
					});
				} else if (i == 1) {
					rb.setText(getString(R.string.rating_comment_choice_vacuum_blower_2));
					rb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							chosenComment = "equipment_damaged";
						}
					});
				} else if (i == 2) {
					rb.setText(getString(R.string.rating_comment_choice_other));
					rb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							chosenComment = "other";
						}
					});
				}
				radioGroup.addView(rb);
			}
		}
		// The empty handler only makes the button exist. Its real click handling is installed
		// after show(), because AlertDialog would otherwise dismiss after any click.
		builder.setPositiveButton(R.string.rating_send, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) { }
		});
		builder.setNeutralButton(R.string.rating_close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onNeutralClick(dialog);
				}
			}
		});
		// The "later" button is added only when the caller asks for it.
		if (showLater) {
			builder.setNegativeButton(R.string.rating_later, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onNegativeClick(dialog);
					}
				}
			});
		}
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		// show() must come first, since getButton returns null until the dialog has been shown.
		dialog.show();
		Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		if (neutralButton != null) {
			neutralButton.setTextColor(getResources().getColor(R.color.gray99));
		}
		Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		if (button != null) {
			// we need to do this trick to prevent the dialog from closing
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ratingBar.getRating() > 0f) {
						// At 3 stars or fewer, a reason or some text is required. Example: 2 stars
						// with no reason and an empty box shows the toast and keeps the dialog
						// open, while 4 stars in the same state passes.
						if (ratingBar.getRating() <= 3f && chosenComment.isEmpty() && commentEditText.getText().toString().isEmpty()) {
							Toast.makeText(dialog.getContext(), R.string.rating_comment_empty, Toast.LENGTH_LONG).show();
							return;
						}
						// "other" needs text at any rating. Text is not trimmed, so spaces count
						// as text.
						if (chosenComment.equals("other") && commentEditText.getText().toString().isEmpty()) {
							Toast.makeText(dialog.getContext(), R.string.rating_comment_empty, Toast.LENGTH_LONG).show();
							return;
						}
						if (listener != null) {
							boolean ratingProcessed = listener.onPositiveClick(dialog, ratingBar.getRating(), commentEditText.getText().toString(), chosenComment);
							if (ratingProcessed) {
								dialog.dismiss();
							}
						} else {
							// With no listener the dialog just closes and the rating goes nowhere.
							dialog.dismiss();
						}
					} else {
						// Zero stars cannot be sent.
						Toast.makeText(dialog.getContext(), R.string.rating_empty, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		return dialog;
	}

}
