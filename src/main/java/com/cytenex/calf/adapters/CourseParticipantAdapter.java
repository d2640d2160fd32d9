/*
 * Lists the participants of one delivery and lets the facilitator remove one. A tap on the remove
 * icon shows a two-button confirmation, and only its positive button starts DeleteParticipantAsync
 * on the thread pool. That task shows a progress box, sends event_id and user_id to the service in
 * the background, and back on the main thread does one of four things. It drops the participant
 * and calls the listener, sends an expired session to login, shows the server's message, or shows
 * a generic toast.
 */
package com.cytenex.calf.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.calf.R;
import com.cytenex.calf.model.Participant;
import com.cytenex.calf.utilities.ConfirmationAlertCallback;
import com.cytenex.calf.utilities.Helper;
import com.cytenex.calf.utilities.MessageBox;
import com.cytenex.calf.utilities.http.CALFException;
import com.cytenex.calf.utilities.http.CalfServiceFactory;
import com.cytenex.calf.utilities.http.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * The participants of one delivery (eventId). Each page the fragment loads is added below the
 * previous ones. The remove button asks for confirmation, removes the participant from the
 * delivery on the server, and then tells the listener.
 */
public class CourseParticipantAdapter extends RecyclerView.Adapter<CourseParticipantAdapter.ViewHolder>
{
    /**
     * Called only after a successful removal, once the row has already left this adapter's list,
     * so the host can refresh or reload.
     */
    public interface OnDeleteListner
    {
        void onDelete();
    }

    private Context context;
    private int eventId;
    private OnDeleteListner onDeleteListner;
    /**
     * Grows with each page through swapList and shrinks only when a delete succeeds.
     */
    private List<Participant> participantList;

    public CourseParticipantAdapter(Context context, int eventId, OnDeleteListner onDeleteListner)
    {
        this.context = context;
        this.eventId = eventId;
        this.onDeleteListner = onDeleteListner;
        this.participantList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(this.context).inflate(R.layout.course_participant_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return this.participantList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Final so the click listener, and the task it starts, act on this participant even if the
        // holder is later rebound to another row.
        final Participant participant = this.participantList.get(position);
        holder.tvName.setText(participant.getName());
        holder.tvEmail.setText(participant.getEmailId());
        holder.ivRemove.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Helper.showConfirmationAlertTwoButton(context,
                    context.getString(R.string.facilitator_remove_participant_confirmation),
                    new ConfirmationAlertCallback()
                    {
                        @Override
                        public void onPositiveButtonClick()
                        {
                            // THREAD_POOL_EXECUTOR lets this request run alongside other
                            // AsyncTasks instead of waiting behind them on the default serial
                            // executor.
                            new DeleteParticipantAsync(participant).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        @Override
                        public void onNegativeButtonClick() { }

                        @Override
                        public void onNeutralButtonClick() { }
                    });
            }
        });
    }

    /**
     * Adds one page of participants after those already listed.
     */
    public void swapList(List<Participant> dataList)
    {
        // Nothing is cleared, so the caller must pass only the new page; passing a page again
        // would list those participants twice.
        this.participantList.addAll(dataList);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvName, tvEmail;
        ImageView ivRemove;

        ViewHolder(View view)
        {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvEmail = (TextView) view.findViewById(R.id.tv_profile_email);
            ivRemove = (ImageView) view.findViewById(R.id.iv_remove);
        }
    }

    /**
     * The lint warning is suppressed; as an inner class the task holds the adapter and its context
     * until it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private class DeleteParticipantAsync extends AsyncTask<Void, Void, Response>
    {
        private MessageBox progress;
        private Participant participant;

        DeleteParticipantAsync(Participant participant)
        {
            this.participant = participant;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progress = new MessageBox(context, context.getString(R.string.processing_request), context.getString(R.string.please_wait));
            progress.showProgress();
        }

        @Override
        protected Response doInBackground(Void... params)
        {
            // Starts with an empty Response so a failure before or during the call still returns
            // an object that carries the throwable.
            Response response = new Response();
            try
            {
                HashMap<String, String> map = new HashMap<>();
                map.put("event_id", String.valueOf(eventId));
                map.put("user_id", String.valueOf(participant.getUserId()));
                response = CalfServiceFactory.getCALFService(context).deleteEventParticipant(map);
            }
            catch (CALFException | JSONException | IOException e)
            {
                e.printStackTrace();
                // The exception is stored in the response, so onPostExecute on the main thread
                // decides what the user sees.
                response.setThrowable(e);
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response)
        {
            super.onPostExecute(response);
            progress.hideProgress();
            if (response.isSuccess())
            {
                // Removed by object through equals, not by position, so the right row goes even if
                // positions shifted while the request ran.
                participantList.remove(participant);
                notifyDataSetChanged();
                Toast.makeText(context, context.getString(R.string.facilitator_participant_removed), Toast.LENGTH_SHORT).show();
                onDeleteListner.onDelete();
            }
            else if (response.getServerMessage() != null
                && response.getServerMessage().equalsIgnoreCase("User Token not valid"))
            {
                Helper.showConfirmAlertOneButton(context, context.getString(R.string.session_expires), new ConfirmationAlertCallback()
                {
                    @Override
                    public void onPositiveButtonClick()
                    {
                        Helper.navigateToLoginActivity(context);
                    }

                    @Override
                    public void onNegativeButtonClick() { }

                    @Override
                    public void onNeutralButtonClick() { }
                });
            }
            else if (response.getServerMessage() != null && !response.getServerMessage().isEmpty())
            {
                Helper.showAlert(context, context.getString(R.string.app_name), response.getServerMessage());
            }
            else
            {
                // Reached when the server sent no message, for instance after one of the caught
                // exceptions.
                Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
