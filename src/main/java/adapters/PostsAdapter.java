/*
 * Lists post URLs, giving each row a numbered label, the URL text, a button that opens
 * ShowSinglePostActivity with that URL, and a delete button. Deleting asks for confirmation in an
 * AlertDialog, then removes the URL from the backing list and refreshes the rows.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixnomex.photoandvideodownloaderforinstagram.pro.R;
import com.ixnomex.photoandvideodownloaderforinstagram.pro.ShowSinglePostActivity;

import java.util.List;

public class PostsAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final List<String> values;

	public PostsAdapter(Context context, List<String> values) {
		// The resource id -1 is passed because getView inflates posts_item itself and never uses
		// the superclass layout.
		super(context, -1, values);
		this.context = context;
		this.values = values;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused, as the suppressed
		// ViewHolder lint warning acknowledges.
		View rowView = inflater.inflate(R.layout.posts_item, parent, false);
		TextView textViewPost = (TextView) rowView
				.findViewById(R.id.textViewPOSTNUM);
		// Labels count down. For example, with 3 URLs, positions 0, 1 and 2 show #3, #2 and #1.
		textViewPost.setText("URL #" + (values.size() - position));
		TextView textView = (TextView) rowView.findViewById(R.id.textViewURL);
		textView.setText(values.get(position));
		textView.setTextColor(Color.GRAY);
		Button buttonView = (Button) rowView.findViewById(R.id.buttonPostView2);
		buttonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ShowSinglePostActivity.class);
				intent.putExtra("url", values.get(position));
				context.startActivity(intent);
			}
		});
		Button buttonPostDelete = (Button) rowView
				.findViewById(R.id.buttonTTRash);
		// The position is stored as a tag and read only when Yes is pressed; after a removal,
		// notifyDataSetChanged rebinds every row, so the tags are renumbered.
		buttonPostDelete.setTag(position);
		buttonPostDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);
				alertDialogBuilder.setTitle(R.string.app_name);
				alertDialogBuilder
						.setMessage("Are you sure you want to delete this url?")
						.setCancelable(true)
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										// Unboxing to int makes remove pick the index overload,
										// removing by position rather than by an equal Integer
										// value.
										int pos = (Integer) v.getTag();
										values.remove(pos);
										notifyDataSetChanged();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});

		return rowView;
	}

}
