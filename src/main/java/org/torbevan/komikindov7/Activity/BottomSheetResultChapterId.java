/*
 * Bottom sheet that appears over a chapter reader and offers previous-chapter, next-chapter and
 * reload actions. It reads the chapter's title, cover image, number and neighbour URLs from its
 * arguments. Navigation and reload are delegated to the host ResultChapterId, so the sheet must be
 * shown from that activity. Each navigation by a non-pro user lowers an ad countdown stored in the
 * "limit_ads" shared preferences. UnityAdsListener resets that countdown to the limit_ads argument
 * when an ad starts.
 */
package org.torbevan.komikindov7.Activity;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import de.hdodenhof.circleimageview.CircleImageView;

import org.torbevan.komikindov7.R;
import org.torbevan.komikindov7.database.DatabaseHandler;
import org.torbevan.komikindov7.singlepost.chapter_result.ResultChapterId;

public class BottomSheetResultChapterId extends BottomSheetDialogFragment {

    private CardView cardview,cardparent;
    private TextView txt_title,txt_chapter;
    private TextView prev , next;
    private ImageView reload,imgnext,imgprev;
    private CircleImageView imgcircle;
    /**
     * Countdown ceiling from the arguments; it is both the default when no count is stored yet and
     * the value restored when an ad starts.
     */
    private int limit_ads;
    private DatabaseHandler databaseHandler;
    protected Cursor cursor;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_result, container, false);
        imgcircle = v.findViewById(R.id.imgcircle);
        txt_title = v.findViewById(R.id.title);
        txt_chapter = v.findViewById(R.id.txt_chapter);
        prev = v.findViewById(R.id.prev);
        next = v.findViewById(R.id.next);
        reload = v.findViewById(R.id.reload);
        imgnext= v.findViewById(R.id.imgnext);
        imgprev = v.findViewById(R.id.imgprev);




        cardparent = v.findViewById(R.id.cardparent);
        cardparent.setBackgroundResource(R.drawable.card_view_bg);
        cardview = v.findViewById(R.id.cardview);
        cardview.setBackgroundResource(R.drawable.card_view_darkgrey);

        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        String image       =   getArguments().getString("image");
        final String title       =   getArguments().getString("title");
        final String chapter     =   getArguments().getString("chapter");
        final String next       =   getArguments().getString("next");
        final String prev       =   getArguments().getString("prev");
         limit_ads       =   getArguments().getInt("limit_ads");
        // The count is read once when the view is built; each click writes this snapshot minus one
        // and then dismisses the sheet, so one sheet lowers it at most once.
        final int idCount =  getActivity().getSharedPreferences("limit_ads",MODE_PRIVATE).getInt("count", limit_ads);
        // Pro status defaults to false, so the countdown applies unless pro_key was stored as
        // true.
        final boolean idPro = getActivity().getSharedPreferences("pro",MODE_PRIVATE).getBoolean("pro_key",false);

        databaseHandler = new DatabaseHandler(getActivity());

         txt_chapter.setText("Chapter " + chapter);
        txt_title.setText(title);

        // A null neighbour URL marks the first or last chapter, so the matching link and arrow are
        // hidden. The locals next and prev shadow the TextView fields, which is why the fields are
        // reached through this.
        if (next == null){
            this.next.setVisibility(View.GONE);
            imgnext.setVisibility(View.GONE);
        }
        if (prev == null){
            this.prev.setVisibility(View.GONE);
            imgprev.setVisibility(View.GONE);
        }



        // Non-pro users with a positive count store count-1, e.g. 3 becomes 2, and a count of 0 is
        // left as is. The host activity is then cast to ResultChapterId and asked to load the prev
        // URL, which throws if the host is another activity.
        this.prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!idPro) {
                    if (idCount > 0){
                        SharedPreferences sharedPreferences =getActivity().getSharedPreferences("limit_ads", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("count", (idCount - 1));
                        editor.apply();
                    }
                }
                ((ResultChapterId) getActivity()).load_next_prev(prev);
                dismiss();
            }
        });

        // Same countdown rule as prev, but the host loads the next chapter URL.
        this.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!idPro) {
                    if (idCount > 0){
                        SharedPreferences sharedPreferences =getActivity().getSharedPreferences("limit_ads", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("count", (idCount - 1));
                        editor.apply();
                    }
                }
                ((ResultChapterId) getActivity()).load_next_prev(next);
                dismiss();
            }
        });

        // Reload skips the countdown and only asks the host to rebuild its adapter before closing
        // the sheet.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ResultChapterId) getActivity()).loadadapter();
                dismiss();
            }
        });

        // Decodes the cover as a bitmap into the circular view and keeps the decoded resource in
        // Glide's disk cache rather than the original download.
        Glide.with(this)
                .asBitmap()
                .load(image)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(imgcircle);


        return v;

    }






    /**
     * Ad callbacks; only the start event acts, resetting the stored count to limit_ads, e.g. from
     * 0 back to the full allowance.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

            // The callback can arrive after the fragment is detached, when getActivity() is null,
            // so the write is skipped in that case.
            if (getActivity() != null){
                SharedPreferences sharedPreferences =getActivity().getSharedPreferences("limit_ads", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("count", limit_ads);
                editor.apply();
            }


        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }
}
