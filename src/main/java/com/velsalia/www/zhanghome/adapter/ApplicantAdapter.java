/*
 * Binds a list of Applicant records to RecyclerView rows showing an avatar, a nickname and a time
 * text, one row per list element.
 */
package com.velsalia.www.zhanghome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.bean.Applicant;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.utils.LogUtils;

import java.util.List;

public class ApplicantAdapter extends RecyclerView.Adapter<ApplicantAdapter.AplViewHolder> {

    private Context context;
    private List<Applicant> applicants;

    public ApplicantAdapter(Context context, List<Applicant> applicants) {
        this.context = context;
        this.applicants = applicants;
    }

    @Override
    public AplViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the inflater does not apply layout parameters from the row
        // layout's root element.
        View v = LayoutInflater.from(context).inflate(R.layout.item_act_applicant, null);
        return new AplViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AplViewHolder holder, int position) {
        Applicant applicant = applicants.get(position);
        // The avatar is loaded only when the image path is non-null; otherwise the view keeps
        // whatever it already shows.
        if (applicant.getUser_image() != null) {
            LoadImages.loadingImages(context, applicant.getUser_image(), holder.iv_userImg);
        }
        LogUtils.i("ApplicantAdapter", applicant.getNick_name());

        holder.tv_name.setText(applicant.getNick_name());
        holder.tv_time.setText(applicant.getSpace_time());
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so changes to it take effect once the
        // RecyclerView is notified.
        return applicants.size();
    }

    class AplViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_userImg;
        private TextView tv_name;
        private TextView tv_time;

        public AplViewHolder(View v) {
            super(v);
            iv_userImg = (ImageView) v.findViewById(R.id.iv_applicant_userImg);
            tv_name = (TextView) v.findViewById(R.id.tv_applicant_name);
            tv_time = (TextView) v.findViewById(R.id.tv_applicant_time);
        }
    }
}
