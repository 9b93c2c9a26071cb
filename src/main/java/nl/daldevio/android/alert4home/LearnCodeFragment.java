/*
 * Shows one button that asks the connected device to learn a code. A non-cancellable progress
 * dialog stays up while the request runs. The click builds a CodeLearnRequest from the
 * application's connection info and runs it in a CodeTask with this fragment as the listener.
 * onCodeResult hides the dialog. On success it returns the code and command as result extras and
 * finishes the activity; otherwise it shows a failure toast.
 */
package nl.daldevio.android.alert4home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.code.CodeListener;
import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.request.device.code.CodeLearnRequest;
import nl.daldevio.library.io.response.CodeResponse;

public class LearnCodeFragment extends Fragment implements View.OnClickListener, CodeListener
{
    /**
     * Created on first show and reused for later calls, then cleared to null once dismissed.
     */
    private ProgressDialog progressDialog = null;
    private String title = null;
    private String message = null;
    private Button learnButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Needed so onOptionsItemSelected receives the home (up) item.
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.fragment_learn_code, container, false);

        this.learnButton = (Button) v.findViewById(R.id.learncode);
        this.learnButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.learn_code);
        // show home and title
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(10);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // Up navigation finishes the whole activity rather than popping a fragment.
        if (itemId == android.R.id.home)
        {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        if (v == this.learnButton)
        {
            showProgress(getString(R.string.learn_code), getString(R.string.learn_code_message));
            CodeLearnRequest request = new CodeLearnRequest(DaldeVioApplication.getInstance().getConnectionInfo());
            CodeTask task = new CodeTask(this, request);
            task.execute();
        }
    }

    /**
     * A non-null title and message show the dialog or update the one already open. A null in
     * either hides and discards it. The fields keep the last values passed, including nulls.
     */
    private void showProgress(String title, String message)
    {
        this.title = title;
        this.message = message;
        if (title != null && message != null)
        {
            if (this.progressDialog == null)
            {
                // Setting the dialog non-cancellable keeps the user from dismissing it while the
                // learn request is still running.
                this.progressDialog = new ProgressDialog(getActivity(), R.style.Greyhound_Dialog);
                this.progressDialog.setCancelable(false);
            }
            this.progressDialog.setTitle(this.title);
            this.progressDialog.setMessage(this.message);
            this.progressDialog.show();
            return;
        }
        // The dialog is only dismissed and cleared while it is showing; one that exists but is
        // hidden stays in the field.
        if (this.progressDialog != null && this.progressDialog.isShowing())
        {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public final void onCodeResult(CodeRequest.RequestType requestType, TaskResult taskResult, CodeResponse codeResponse)
    {
        // The dialog is hidden before either outcome is handled.
        showProgress(null, null);
        if (taskResult == TaskResult.Success)
        {
            Intent data = new Intent();
            data.putExtra("code", codeResponse.getCode());
            data.putExtra("command", codeResponse.getCommand());
            Toast.makeText(getActivity(), getString(R.string.pref_code_learn_success), Toast.LENGTH_LONG).show();
            // -1 is Activity.RESULT_OK, so the caller receives the "code" and "command" extras set
            // above.
            getActivity().setResult(-1, data);
            getActivity().finish();
            return;
        }
        // On failure the activity stays open, so the user can press the button again.
        Toast.makeText(getActivity(), getString(R.string.pref_code_learn_failed), Toast.LENGTH_LONG).show();
    }
}
