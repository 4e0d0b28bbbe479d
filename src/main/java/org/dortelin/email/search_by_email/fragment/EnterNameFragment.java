/*
 * Takes an email address and a state, chosen through an autocomplete list built from SearchData.
 * On submit the email must contain "@" and ".", and the state must match a loaded state exactly.
 * Both then go into SearchState, with the result index and page reset to 0, and the base class
 * shows its interstitial, whose closing moves the wizard forward. Each failed check shows its own
 * dialog.
 */
package org.dortelin.email.search_by_email.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import org.dortelin.email.search_by_email.R;
import org.dortelin.email.search_by_email.data.SearchData;
import org.dortelin.email.search_by_email.data.SearchState;

import java.util.List;

public class EnterNameFragment extends BaseAdFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_name, container, false);
        initAdView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume, so states that finished loading after an earlier resume appear
        // in the dropdown.
        setupListeners(getView());
    }

    private void setupListeners(View view) {
        view.findViewById(R.id.next).setOnClickListener(this);
        // Uses getView() rather than the view argument; when called from onResume, both refer to the
        // same root.
        AutoCompleteTextView state = (AutoCompleteTextView) getView().findViewById(R.id.state);
        state.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    submitForm();
                    // Returning true consumes Done, so the keyboard does not also run its default
                    // action.
                    return true;
                }
                return false;
            }
        });
        ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_dropdown_item_1line, SearchData.getStates());
        state.setAdapter(autoCompleteAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                submitForm();
                break;
            default:
                break;
        }
    }

    private void submitForm() {
        // Matched against the exact typed text, so case and spaces must equal a header from the
        // addresses file.
        List<String> states = SearchData.getStates();
        EditText email = (EditText) getView().findViewById(R.id.email);
        EditText state = (EditText) getView().findViewById(R.id.state);
        // Checks run in order: the email format first, then the state, then the empty-field check.
        if (!isValidEmail(email.getText().toString())) {
            showInvalidEmailDialog();
        } else if (states.contains(state.getText().toString())) {
            // Reached only after both earlier checks pass. An email that passes isValidEmail
            // contains "@", so it is never empty.
            if (email.getText().length() > 0 && state.length() > 0) {
                saveSelection(state.getText().toString(), email.getText().toString());
                // Closing this ad sends NEXT_PAGE through the base class, which moves the wizard
                // on.
                showInterstitialAd();
            } else {
                showEmptyFieldDialog();
            }
        } else {
            showUnknownStateDialog();
        }
    }

    private boolean isValidEmail(String string) {
        return string.contains("@") && string.contains(".");
    }

    private void showInvalidEmailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.dialog_wrong_email_message)
                .setNegativeButton(R.string.dialog_close_message_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }

    private void saveSelection(String state, String email) {
        SearchState.setEmail(email);
        SearchState.setState(state);
        // Reset so that a new search starts from the first result on the first page.
        SearchState.setResultIndex(0);
        SearchState.setResultPage(0);
    }

    private void showUnknownStateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.dialog_wrong_state_message)
                .setNegativeButton(R.string.dialog_close_message_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }

    private void showEmptyFieldDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.dialog_fill_field_message)
                .setNegativeButton(R.string.dialog_close_message_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }
}
