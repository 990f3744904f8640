/*
 * Binds a list of comments to RecyclerView rows, each showing the commenter's name, the comment
 * text and an avatar. onCreateViewHolder inflates a row and the ViewHolder looks up its three
 * views once. onBindViewHolder then fills those views from the comment at the given position.
 */
package org.torbevan.komikindov7.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.torbevan.komikindov7.Array.ArrayComment;
import org.torbevan.komikindov7.R;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private List<ArrayComment> dataList;

    Context context;

    //constructor
    public CommentAdapter(List<ArrayComment> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;

    }

    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(CommentAdapter.ViewHolder holder, final int position) {
        ArrayComment arrayListComment = dataList.get(position);

        holder.name.setText(arrayListComment.getName());
        holder.comment.setText(arrayListComment.getComment());
        // Glide fetches the photo URL asynchronously into the circular image view, with the
        // request tied to the lifecycle of the context given to the constructor.
        Glide.with(context)
                .load(arrayListComment.getPhotourl())
                .into(holder.image);

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return dataList != null ? dataList.size() : 0;
    }


    /**
     * Holds the looked-up views so binding a recycled row does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView name;
        private TextView comment;
        private CircleImageView image;


        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            comment = (TextView) view.findViewById(R.id.comment);
            image = (CircleImageView) view.findViewById(R.id.image);


        }
    }

}
