/*
 * Binds Match objects to rows that show the two teams on either side and the match type in the
 * info view between them. The list reference passed to the constructor is kept rather than copied,
 * so the host fragment fills or clears that list and then calls notifyDataSetChanged. Row taps are
 * forwarded to an ItemClickListener, if one is set, with the tapped row's adapter position.
 */
package com.zallera.sportsupdate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zallera.sportsupdate.R;
import com.zallera.sportsupdate.model.newmatch.Match;

import java.util.List;

public class RecyclerViewNewMatchListAdapter extends RecyclerView.Adapter<RecyclerViewNewMatchListAdapter.MyViewHolder> {

    /**
     * The host's own list; getItemCount and every bind read it directly.
     */
    private List<Match> matchList;
    private ItemClickListener mClickListener;
    Context mContext;


    /**
     * Holds the three text views looked up once per inflated row, and routes clicks on the whole
     * row to the listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textViewLeft, textViewRight, textViewMatchInfo;

        public MyViewHolder(View view) {
            super(view);
            textViewLeft = (TextView) view.findViewById(R.id.textViewLeft);
            textViewRight = (TextView) view.findViewById(R.id.textViewRight);
            textViewMatchInfo = (TextView) view.findViewById(R.id.textViewMatchInfo);

            view.setOnClickListener(this);
        }

        /**
         * The position is read at click time, so it reflects where the item sits now rather than
         * when it was bound.
         */
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }


    public RecyclerViewNewMatchListAdapter(Context context, List<Match> sentMatchList) {
        this.mContext = context;
        matchList = sentMatchList;
    }

    @Override
    public RecyclerViewNewMatchListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_new_match_list, parent, false);


        return new RecyclerViewNewMatchListAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerViewNewMatchListAdapter.MyViewHolder holder, final int position) {

        // Each bind sets all three text views from the item at this position, so nothing from a
        // row's earlier item carries over after recycling.
        holder.textViewLeft.setText(matchList.get(position).getTeam1());

        holder.textViewRight.setText(matchList.get(position).getTeam2());

        holder.textViewMatchInfo.setText(matchList.get(position).getType());

        // Restarting the zoom-in here means the animation runs whenever a row is bound, not only
        // the first time.
        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
        holder.itemView.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return matchList.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;

    }

    /**
     * The host implements this to learn which Match was tapped, by indexing its own list with the
     * position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


}
