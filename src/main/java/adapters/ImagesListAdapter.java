/*
 * Binds saved downloads to list rows, inflating an image row or a video row depending on each
 * Item's isVideo flag, then wiring the row's thumbnail, favourite and select buttons. Tapping an
 * image opens ShowImageActivity with the item id, while tapping a video opens a dialog that can
 * view, share or delete the file. Favourite toggles update the adapter's list entry, the matching
 * Item in MyDownloadsActivity.AllSavedItems and the database through DatabaseHelpr. Select toggles
 * copy the selected flag into MyDownloadsActivity.AllSavedImages or AllSavedVideos, and the select
 * button is shown only while SavedItemsActivity.isSelectedMode is set.
 */
package adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.ixnomex.photoandvideodownloaderforinstagram.pro.MyDownloadsActivity;
import com.ixnomex.photoandvideodownloaderforinstagram.pro.R;
import com.ixnomex.photoandvideodownloaderforinstagram.pro.SavedItemsActivity;
import com.ixnomex.photoandvideodownloaderforinstagram.pro.ShowImageActivity;

import database.DatabaseHelpr;

import java.io.File;
import java.util.List;

import models.Item;

public class ImagesListAdapter extends ArrayAdapter<Item> {
	/**
	 * Static, so it is shared by every instance and reassigned by each constructor call, which
	 * leaves the most recently passed context supplying it.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * The same List object passed to the superclass; getView, getCount, getItem and the favourite
	 * helpers all read it directly by position.
	 */
	List<Item> list;
	Context context;

	public ImagesListAdapter(Context context,
			int textViewResourceId, List<Item> objects) {
		super(context, textViewResourceId, objects);
		list = objects;
		this.context = context;
		inflater = ( LayoutInflater )context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	/**
	 * Holds the row's widgets so the anonymous click listeners can reach them through a final
	 * local; a new holder is built on every getView call and is not stored on the view.
	 */
	public static class ViewHolder {
		public ImageView image;
		public Button fav;
		public Button select;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// With an empty list, getCount still reports one row, so getView is called for position 0.
		// This returns an empty view rather than indexing into the empty list.
		if(list.size()==0) return new View(context);
		
		// An isVideo value of 0 selects the image layout; any other value falls through to the
		// video layout.
		if(list.get(position).getIsVideo()==0){
			// A fresh row is inflated on every call and convertView is ignored, so each row's
			// listeners capture the position it is currently drawn for.
			v = inflater.inflate(R.layout.saved_image_item, parent, false);
			final ViewHolder holder = new ViewHolder();
				
				holder.image=(ImageView)v.findViewById(R.id.s_img_v);
	
				// Decodes the whole file at full size; if decoding fails, BitmapFactory returns
				// null and the ImageView is left empty.
				Bitmap bitmap = BitmapFactory.decodeFile(list.get(position).getFilePath());
				holder.image.setImageBitmap(bitmap);
				holder.image.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,ShowImageActivity.class);
						intent.putExtra("id", list.get(position).getID());
						context.startActivity(intent);
						
					}
				});


				holder.fav = (Button)v.findViewById(R.id.buttonImageFavourite);
				if(list.get(position).getIsFavourite()==1) holder.fav.setBackgroundResource(R.drawable.fav_img_on_btn);
				else holder.fav.setBackgroundResource(R.drawable.fav_img_off_btn);
				
				holder.fav.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The flag is read at click time rather than at bind time, so repeated
						// taps alternate between favourite and unfavourite.
						if(list.get(position).getIsFavourite()==0){
							makeFavourite(holder,position);
						}else {
							makeUnFavourite(holder, position);
						}
						
					}
				});

				holder.select = (Button)v.findViewById(R.id.buttonImageSelect);
				// Outside select mode the button is hidden but keeps its layout space, and it is
				// reset to the unchecked drawable.
				if(SavedItemsActivity.isSelectedMode){
					holder.select.setVisibility(View.VISIBLE);
					holder.select.setBackgroundResource(R.drawable.check_tab_off_btn);
					if(list.get(position).getSelected())
						holder.select.setBackgroundResource(R.drawable.check_tab_on_btn);
					else holder.select
					.setBackgroundResource(R.drawable.check_tab_off_btn);
				}else{
					holder.select.setVisibility(View.INVISIBLE);
					holder.select
					.setBackgroundResource(R.drawable.check_tab_off_btn);
				}
			holder.select
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Flips both the drawable and the item's selected flag based on the
							// current flag, so one tap checks the row and the next unchecks it.
							if(list.get(position).getSelected()){
								holder.select
								.setBackgroundResource(R.drawable.check_tab_off_btn);
								list.get(position).setSelected(false);
	
								// Every entry in the static AllSavedImages that equals this item
								// gets the same flag, keeping that list in step with the adapter's
								// list.
								for(int i=0;i<MyDownloadsActivity.AllSavedImages.size();i++){
									if(MyDownloadsActivity.AllSavedImages.get(i).equals(list.get(position))) MyDownloadsActivity.AllSavedImages.get(i).setSelected(false);
								}
	
							}
							else{
								holder.select.setBackgroundResource(R.drawable.check_tab_on_btn);
								list.get(position).setSelected(true);
								for(int i=0;i<MyDownloadsActivity.AllSavedImages.size();i++){
									if(MyDownloadsActivity.AllSavedImages.get(i).equals(list.get(position))) MyDownloadsActivity.AllSavedImages.get(i).setSelected(true);
								}

							}
						}
					});
		}else{
			v = inflater.inflate(R.layout.saved_video_item, parent, false);
			final ViewHolder holder = new ViewHolder();
			
				holder.image=(ImageView)v.findViewById(R.id.s_img_v_v);
				File f = new File(list.get(position).getFilePath());
				// If the file is missing, the thumbnail stays empty; otherwise a frame from
				// GetBmpFromMp4 is cropped and scaled to 150 by 150.
				if(f.exists()){
					Bitmap frame = MyDownloadsActivity.GetBmpFromMp4(list.get(position).getFilePath());
					Bitmap thumbnail = ThumbnailUtils.extractThumbnail(frame, 150, 150);
					holder.image.setImageBitmap(thumbnail);
				}
				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showVideoDialog(position);
					}
				});
	
				holder.fav = (Button)v.findViewById(R.id.buttonVideoFavourite);
				if(list.get(position).getIsFavourite()==1) holder.fav.setBackgroundResource(R.drawable.fav_img_on_btn);
				else holder.fav.setBackgroundResource(R.drawable.fav_img_off_btn);
				
				holder.fav.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(list.get(position).getIsFavourite()==0){
							makeFavourite(holder,position);
						}else{
							makeUnFavourite(holder, position);
						}
					}
				});

				holder.select = (Button)v.findViewById(R.id.buttonVideoSelect);
				if(SavedItemsActivity.isSelectedMode){
					holder.select.setVisibility(View.VISIBLE);
					holder.select.setBackgroundResource(R.drawable.check_tab_off_btn);
					if(list.get(position).getSelected())
						holder.select.setBackgroundResource(R.drawable.check_tab_on_btn);
					else holder.select
					.setBackgroundResource(R.drawable.check_tab_off_btn);
				}else{
					holder.select.setVisibility(View.INVISIBLE);
					holder.select
					.setBackgroundResource(R.drawable.check_tab_off_btn);
				}
			holder.select
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(list.get(position).getSelected()){
								holder.select
								.setBackgroundResource(R.drawable.check_tab_off_btn);
								list.get(position).setSelected(false);
								// Same mirroring as the image branch, but into AllSavedVideos.
								for(int i=0;i<MyDownloadsActivity.AllSavedVideos.size();i++){
									if(MyDownloadsActivity.AllSavedVideos.get(i).equals(list.get(position))) MyDownloadsActivity.AllSavedVideos.get(i).setSelected(false);
								}
	
							}
							else{
								holder.select.setBackgroundResource(R.drawable.check_tab_on_btn);
								list.get(position).setSelected(true);
								for(int i=0;i<MyDownloadsActivity.AllSavedVideos.size();i++){
									if(MyDownloadsActivity.AllSavedVideos.get(i).equals(list.get(position))) MyDownloadsActivity.AllSavedVideos.get(i).setSelected(true);
								}

							}
						}
					});
		}
		return v;
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, which getView answers with a blank view; otherwise
		// the count matches the list, so 4 items give 4 rows.
		if(list.size()<=0) return 1;
		return list.size();
	}

	void openVideo(final int position){
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		final File f = new File(list.get(position).getFilePath());
		i.setDataAndType(Uri.fromFile(f), "video/*");
		context.startActivity(i);
	}
	
	/**
	 * Builds a new dialog on each tap; all three buttons share one alpha animation and each
	 * dismisses the dialog after acting.
	 */
	void showVideoDialog(final int position){
		final Animation animAlpha = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
		
	     final Dialog dialog = new Dialog(context);
	    	 dialog.setContentView(R.layout.dialog_video);
	    	 dialog.setTitle(R.string.app_name);

	    	 final Button dialogButtonOpen = (Button)dialog.findViewById(R.id.buttonVideoOpen);
	    	 dialogButtonOpen.setOnClickListener(new View.OnClickListener() {
		         
		         @Override
		         public void onClick(View v) {
		        	 v.startAnimation(animAlpha);
		        	openVideo(position);
		        	dialog.dismiss();
		         }
		     });
	    	 final Button dialogButtonShare = (Button)dialog.findViewById(R.id.buttonVideoShare);
	    	 dialogButtonShare.setOnClickListener(new View.OnClickListener() {
			         
			         @Override
			         public void onClick(View v) {
			        	 v.startAnimation(animAlpha);
			        	Intent intent = new Intent();
			        	intent.setAction(Intent.ACTION_SEND);
			        	intent.setType("*/*");
			        	// A file Uri, as openVideo builds it.
			        	intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(list.get(position).getFilePath())));
			        	context.startActivity(Intent.createChooser(intent, "Share via ..."));
			        	dialog.dismiss();
			         }
			     });

	    	 final Button dialogButtonDelete = (Button)dialog.findViewById(R.id.buttonVideoDelete);
	    	 dialogButtonDelete.setOnClickListener(new View.OnClickListener() {
			 
			         @Override
			         public void onClick(View v) {
			        	 v.startAnimation(animAlpha);
			        	 // Removal is delegated to SavedItemsActivity.deleteItem; this adapter
			        	 // does not change its own list here.
			        	 SavedItemsActivity.deleteItem(list.get(position));
			        	 dialog.dismiss();
			         }
			 });
		     dialog.show();

	}
	@Override
	public Item getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so they shift when items before a row are removed.
		return position;
	}
	
	/**
	 * Sets the on drawable and the list entry's flag, then looks up the same id in AllSavedItems
	 * and writes that Item to the database.
	 */
	void makeFavourite(ViewHolder holder, int position){
		holder.fav.setBackgroundResource(R.drawable.fav_img_on_btn);
		list.get(position).setIsFavourite(1);
	
		int id = list.get(position).getID();
		DatabaseHelpr db = new DatabaseHelpr(context);
		Item item = new Item();
		// The loop does not stop at the first match, so the last Item with this id wins; if none
		// matches, the newly constructed Item is what gets updated.
		for(int i=0;i<MyDownloadsActivity.AllSavedItems.size();i++){
			if(MyDownloadsActivity.AllSavedItems.get(i).getID() == id) item = MyDownloadsActivity.AllSavedItems.get(i);
		}
		item.setIsFavourite(1);
		
		db.updateItem(item);
	}
	
	void makeUnFavourite(ViewHolder holder, int position){
		holder.fav.setBackgroundResource(R.drawable.fav_img_off_btn);
		list.get(position).setIsFavourite(0);
		// isImg picks the static list to update, and it is indexed by this adapter's position
		// rather than by id.
		if(SavedItemsActivity.isImg) MyDownloadsActivity.AllSavedImages.get(position).setIsFavourite(0);
		else MyDownloadsActivity.AllSavedVideos.get(position).setIsFavourite(0);
		
		int id = list.get(position).getID();
		DatabaseHelpr db = new DatabaseHelpr(context);
		Item item = new Item();
		for(int i=0;i<MyDownloadsActivity.AllSavedItems.size();i++){
			if(MyDownloadsActivity.AllSavedItems.get(i).getID() == id) item = MyDownloadsActivity.AllSavedItems.get(i);
		}
		item.setIsFavourite(0);
		
		db.updateItem(item);
	}

}
