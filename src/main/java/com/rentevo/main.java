/*
 * Shows a grid of captioned images whose cells open mainroll, and on Back shows a dialog that
 * recommends an app instead of closing. At start, ProgressTask downloads and parses a promotion
 * XML and three images off the UI thread, and records the outcome in downloadall_flag.
 * onCreateDialog reads that flag. After a full download, the first dialog shows the downloaded
 * app, and later dialogs pick at random among the built-in apps plus the downloaded one.
 * Otherwise, only built-in apps are picked. The dialog's buttons either finish the activity or
 * open a store page for the chosen package id or publisher.
 */
package com.rentevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class main extends Activity {
	
	/**
	 * The grid gets one cell per entry here, and caption(i) reads mstr at the same index, so mstr
	 * needs at least as many entries.
	 */
	private Integer[] mImageIds = {
			R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4,
			R.drawable.m5, R.drawable.m6, R.drawable.m7,
			};
	
	
	String[] mstr = {
		"Simple", "MiG-29", "Cigarette Case", "DC-03", "SU-30", 
		"Fighter", "Classic", "\n",	};
	
	/**
	 * ProgressTask fetches these in order, so index 0 becomes the dialog icon and indexes 1 and 2
	 * become the two dialog images. bitmap and myFileUrl must be at least this long.
	 */
	String[] url = {         //Icon+2pics
			
			"http://www.promo.example/popularize/kids/popularize_icon.png",
			"http://www.promo.example/popularize/kids/popularize1.jpg",
			"http://www.promo.example/popularize/kids/popularize2.jpg"
			
			         }; 
	
	
	String InfoUrl = "http://www.promo.example/popularize/kids/popularize.xml";
	
	Bitmap[] bitmap = new Bitmap[3];  //icon + 2 pics
	URL[] myFileUrl =new URL[3];  //icon + 2 pics
	/**
	 * ProgressTask replaces this with the parsed list. onCreateDialog reads item 0 only when
	 * downloadall_flag is above 0.
	 */
	List<Popularize> list = new ArrayList<Popularize>();
	/**
	 * These hold the chosen app's title, package id and publisher. Each dialog build sets them,
	 * and the install and more buttons read them when clicked.
	 */
	String myrecommendedtitle="";
	String myrecommendedid="";
	String myrecommendedmore="";
	/**
	 * Written by ProgressTask off the UI thread and read in onCreateDialog; a value above 0 also
	 * means list holds at least one item. Volatile and set to 1 after list and bitmap, so the UI
	 * thread that reads 1 also sees them.
	 */
	private volatile int downloadall_flag=0; // 0=not downloaded 1=all downloaded 2=downloaded app already shown once
    private int myapprandom;
	private final static int OPTION_DIALOG = 1;  

	//recommended apps pics, Icon+2pics
	private Integer[][] myapppic= {
					{R.drawable.heart_icon, R.drawable.heart1, R.drawable.heart2,},
		       	  	{R.drawable.cranes_icon, R.drawable.cranes1, R.drawable.cranes2,},
		       	  	{R.drawable.frog_icon, R.drawable.frog1, R.drawable.frog2,},
		       	  	{R.drawable.rose_icon, R.drawable.rose1, R.drawable.rose2,},
		       	  	{R.drawable.star_icon, R.drawable.star1, R.drawable.star2,},
		       	  
		       	  	{R.drawable.paper_icon, R.drawable.paper1, R.drawable.paper2,},
		       	  	{R.drawable.abc_icon, R.drawable.abc1, R.drawable.abc2,},
		       	  	{R.drawable.banknote_icon, R.drawable.banknote1, R.drawable.banknote2,},
		       	  	{R.drawable.bottle_icon, R.drawable.bottle1, R.drawable.bottle2,},
		       	  	{R.drawable.gun_icon, R.drawable.gun1, R.drawable.gun2,},
		       	  	
		       	  	{R.drawable.plastics_icon, R.drawable.plastics1, R.drawable.plastics2,},
		       	  	{R.drawable.plastics2_icon, R.drawable.plastics21, R.drawable.plastics22,},
						};	
	
	
	//recommended apps: title, package, publisher
	String[][] myappstr = {
					{"How to Fold Paper Heart", "com.dmfold1","samplepublisher"},
					{"How to Fold Paper Cranes","com.dmfold2","samplepublisher"}, 
					{"How to Fold Paper Frog","com.dmfold3","samplepublisher"}, 
					{"How to Fold Rose","com.dmfold5","samplepublisher"},  
					{"How to Fold Lucky Star","com.dmfold6","samplepublisher"},
					
					{"Paper Recycling","com.dmfold7","samplepublisher"}, 	   		
					{"Learn ABC In Fun","com.dmfold8","samplepublisher"},
					{"Banknote Origami","com.dmfold9","samplepublisher"},    
					{"Bottle Recycling","com.dmfold10","samplepublisher"},					
					{"DIY GUN","com.dmfold11","samplepublisher"},
					
					{"Plastics Recycling","com.dmfold12","samplepublisher"},
					{"Plastics Recycling","com.dmfold13","samplepublisher"},	
						};	
	

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);//本身檔名
        
      
 	//多筆資料 (使用simpleAdapter)
 	GridView gridview = (GridView) findViewById(R.id.gridview); 	
 	// Each map feeds one grid cell, and its keys must equal the from-array keys given to the
 	// adapter.
 	ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
 
 	for (int i = 0; i < mImageIds.length; i++) {
 		HashMap<String, Object> map = new HashMap<String, Object>();
 		map.put("ItemImage", mImageIds[i]);//加入圖片 ID
 		map.put("ItemText", caption(i));	   //加入文字
 		lstImageItem.add(map);
 		}    
 
 			SimpleAdapter saImageItems = new SimpleAdapter(this,
	                							lstImageItem,//資料來源
	                							R.layout.night_item,  //night_item的XML檔
	                							//動態陣列與ImageItem對映 (必需與night_item的順序一致)
	                							new String[] {"ItemImage","ItemText"}, 
	                							//ImageItem 的 ImageView 與 TextView ID
	                							new int[] {R.id.ItemImage,R.id.ItemText});       
 			gridview.setAdapter(saImageItems);
 			gridview.setOnItemClickListener(new ItemClickListener());

 
    	    // Starts the download at once. If Back is pressed before it ends, downloadall_flag is
    	    // still 0 and the dialog shows a built-in app.
    	    new ProgressTask().execute();
 		
    }
    
    /**
     * Returns mstr[i]. Because i runs over mImageIds, an mstr shorter than mImageIds would throw
     * here.
     */
    private Object caption(int i) {
	return mstr[i];
}

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
      boolean isFinish = true;  
    //按下 BACK，同時沒有重複  
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)   
      {          	
            	  
    	    // removeDialog drops the managed dialog, so showDialog calls onCreateDialog again and
    	    // a new app is picked on each press. Without it, the first dialog would be reused.
    	    // Only the first event of a held key reaches this point.
    	    removeDialog(OPTION_DIALOG);     
    	    showDialog(OPTION_DIALOG);       
            // Returning true consumes Back, so the activity stays open until the dialog's quit
            // button finishes it.
            isFinish = true;   
      }   
      else  
      {  
    	     // Other keys keep their default handling.
    	     isFinish = super.onKeyDown(keyCode, event);  
      }   
      return isFinish;  
  }  
  
	@Override  
	protected Dialog onCreateDialog(int id)   
	{         
		// Stays null for any id other than OPTION_DIALOG.
		Dialog optionDialog=null;  
      		
        switch(id)  
        {          
            case OPTION_DIALOG:  
            	
            	//改成由XML檔產生View物件  
                    View optionView = LayoutInflater.from(main.this).inflate(R.layout.return_dialog, null);   
        			//設定按下menu鍵顯示的介面為剛剛的View物件  
                    AlertDialog.Builder optionDialogBuilder = new AlertDialog.Builder(this);  
                    optionDialogBuilder.setView(optionView);  
                    
        			ImageView myImageView1 = (ImageView) optionView.findViewById(R.id.myImageView1);
        			ImageView myImageView2 = (ImageView) optionView.findViewById(R.id.myImageView2);
                    
                    
                    // A flag above 0 means list and all three bitmaps are set, so the downloaded
                    // app may be shown.
                    if (downloadall_flag>0)
                    {
	      	    	  if (downloadall_flag==1)
	      	    	  {
	      	    		  // Setting 2 here means only the first dialog after a download is sure to
	      	    		  // show the downloaded app.
	      	    		  downloadall_flag=2;
	      	    		  
	      	    	  	Popularize userapp = list.get(0);
	      	    	  	myrecommendedtitle=userapp.getAppTitle();
	              		myrecommendedid=userapp.getAppID();
	              		myrecommendedmore=userapp.getAppMore();
	             
	              		// bitmap[0] is the downloaded icon, and bitmap[1] and bitmap[2] are its
	              		// two pictures.
	              		optionDialogBuilder.setIcon(new BitmapDrawable(bitmap[0]));          				
	              		myImageView1.setImageBitmap(bitmap[1]);
              			myImageView2.setImageBitmap(bitmap[2]);
              		
              		
	      	    	  } 
	      	    	  else 
	      	    	  {
	      	    		  // Picks from length+1 slots. Slots 0 to length-1 are built-in apps, and
	      	    		  // the extra slot equal to length is the downloaded one. With 12 built-in
	      	    		  // apps, Math.random() of 0.95 gives (int)(0.95*13) = 12, the downloaded
	      	    		  // app, while 0.5 gives 6, the seventh built-in app.
	      	    		  myapprandom = (int)(Math.random()*(myappstr.length+1));
	      			    	
	      	    		Log.d("tag", "myapprandom after download = " + myapprandom);  
	      			    	
	      			    	//the extra slot shows the downloaded app
	      			    	if (myapprandom==(myappstr.length)) 
	      			    	{
	      			    		Popularize userapp = list.get(0);
	      	    		  
	      			    		myrecommendedtitle=userapp.getAppTitle();
	              				myrecommendedid=userapp.getAppID();
	              				myrecommendedmore=userapp.getAppMore();
	              				
	              				optionDialogBuilder.setIcon(new BitmapDrawable(bitmap[0]));          				
	              				myImageView1.setImageBitmap(bitmap[1]);
              					myImageView2.setImageBitmap(bitmap[2]);
               	    		
	      			    	}
	      			    	
	      			    	else
	      			    	{
	      			    		
	              				// Rows of myappstr and myapppic share an index, so both arrays
	              				// must keep the same length and order.
	              				myrecommendedtitle=myappstr[myapprandom][0];
	              				myrecommendedid=myappstr[myapprandom][1];
	              				myrecommendedmore=myappstr[myapprandom][2];
	              				
	              				optionDialogBuilder.setIcon(myapppic[myapprandom][0]);
	              				
	              				myImageView1.setImageDrawable(getResources().getDrawable(myapppic[myapprandom][1]));
	              				myImageView2.setImageDrawable(getResources().getDrawable(myapppic[myapprandom][2]));
	      			    	} 
	      	    	  }
                    }
                    
	      	    	else
	      	    	{
	      		    	// Without a download, only built-in slots exist. For example, 0.95 times
	      		    	// 12 gives 11, the last row.
	      		    	myapprandom = (int)(Math.random()*myappstr.length);
	      		    	Log.d("tag", "myapprandom = " + myapprandom);  
	      		    	
	      		    	myrecommendedtitle=myappstr[myapprandom][0];
	      		    	myrecommendedid=myappstr[myapprandom][1];
	      		    	myrecommendedmore=myappstr[myapprandom][2];     
	      				
	      		    	optionDialogBuilder.setIcon(myapppic[myapprandom][0]);      				
	      		    	
	      		    	myImageView1.setImageDrawable(getResources().getDrawable(myapppic[myapprandom][1]));
				        myImageView2.setImageDrawable(getResources().getDrawable(myapppic[myapprandom][2]));
	      	    	}

                    // The title is set after either branch, so it always matches the chosen app.
                    optionDialogBuilder.setTitle(myrecommendedtitle);
	      		      
                    // The listeners below are attached after create, but they go on the same
                    // inflated view the dialog holds, so they still take effect.
                    optionDialog=optionDialogBuilder.create();
                                        
                    Button myquit = (Button) optionView.findViewById(R.id.myquit);  
                    myquit.setEnabled(true);//設定按鈕的功能狀態 
                    myquit.setOnClickListener(new View.OnClickListener(){  
                        public void onClick(android.view.View v) {  
                          main.this.removeDialog(OPTION_DIALOG);  
         	              // This is how Back ends up closing the activity.
         	              main.this.finish();    
                        }  
                    });  
                    
                    Button myinstall = (Button) optionView.findViewById(R.id.myinstall);  
                    myinstall.setEnabled(true);//設定按鈕的功能狀態 
                    myinstall.setOnClickListener(new View.OnClickListener(){  
                        public void onClick(android.view.View v) {  
                          // The dialog is removed first so the next Back builds a new one.
                          main.this.removeDialog(OPTION_DIALOG);  

                         	// myrecommendedid is read at click time, so it holds the value set by
                         	// the latest dialog build.
                         	Uri uri = Uri.parse("market://details?id="+myrecommendedid); 
    	     				Intent it = new Intent(Intent.ACTION_VIEW, uri); 
    	     				startActivity(it); 	                            	  	                         	              
                        }  
                    });  
                    
                    Button mymore = (Button) optionView.findViewById(R.id.mymore);  
                    mymore.setEnabled(true);//設定按鈕的功能狀態 
                    mymore.setOnClickListener(new View.OnClickListener(){  
                        public void onClick(android.view.View v) {  
                          main.this.removeDialog(OPTION_DIALOG);  

                        	// Searches the store by the chosen app's publisher value.
                        	Uri uri = Uri.parse("market://search?q=pub:"+myrecommendedmore); 
        					Intent it = new Intent(Intent.ACTION_VIEW, uri); 
    	     				startActivity(it);                            	  	                         	              
                        }  
                    });  
	      		break;           
	     }         
        return optionDialog;          
     }  
    
    
//GridView Item 點選事件
 class ItemClickListener implements AdapterView.OnItemClickListener{
//當GridView中的某一Item被點選時會執行的動作
	public void onItemClick(AdapterView<?> parent,//The AdapterView where the click happened  
            						View view,//The view within the AdapterView that was clicked 
            						int position,//The position of the view in the adapter
            						long id//The row id of the item that was clicked
            						) {
 		Log.d("tag", "test=" + position);
 		//產生一個 Intent 包裹後丟出去
         Intent intent = new Intent();      
     	// Opens mainroll, with the tapped cell's position carried in the extras under the key NOB.
     	intent.setClass(main.this,mainroll.class);

     	//存值
     	Bundle bundle = new Bundle();
     	bundle.putInt("NOB",position); //從零開始
         intent.putExtras(bundle);  //把bundle放入intent中	    	
 		startActivity( intent); //使用intent去啟動另一個Activity
 	}
 }


 //downloads the promoted app's XML, icon and 2 pics
 private class ProgressTask extends AsyncTask<Object, Object, Object> 
    {    	
 	
 		
 		 /**
 		  * Returns nothing; its only results are list, bitmap and downloadall_flag. Every early
 		  * exit leaves the flag at 0, and only a decoded last image sets it to 1.
 		  */
 		 protected Object doInBackground(Object... values) 
 	        {
 	            
 			try {
 				
 				
 				//1. 取得Parser的Factory物件
 				
 			   	 SAXParserFactory spf = SAXParserFactory.newInstance();
 			   	 //SaxDoc reads localName, which only a namespace-aware parser gives
 			   	 spf.setNamespaceAware(true);
 			   	 //2. 由Factory取得Parser
 			   	 SAXParser sp = spf.newSAXParser();
 			   	 //3. Parser經過包裝後得到XMLReader物件
 			   	 XMLReader  xr = sp.getXMLReader();
 			   	 //no external entities from the downloaded XML
 			   	 try {
 			   		 // Only the two entity features are switched off. A parser that lacks them
 			   		 // throws SAXException, which is ignored so parsing still runs.
 			   		 xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
 			   		 xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
 			   	 } catch (SAXException e) {
 			   		 //parser does not support these features
 			   	 }
 			   	 //4. 自訂Handler,等下要開始剖析文件
 			   	 SaxDoc    sax = new SaxDoc();
 			   	 //5. 設定ContentHandler給XMLReader並開始剖析
 			   	 xr.setContentHandler(sax);

 			   	 URL feedUrl = new URL(InfoUrl);
 			   	 HttpURLConnection feedConn = (HttpURLConnection) feedUrl.openConnection();
 			   	 try {
 			   		 // The stream is parsed as it arrives, and disconnect in finally releases the
 			   		 // connection even if parsing throws.
 			   		 xr.parse(new InputSource(feedConn.getInputStream()));
 			   	 } finally {
 			   		 feedConn.disconnect();
 			   	 }
 			   	 
 			   	
 			   	 	list = sax.getParsedData();
 					
 			   	 	// get(0) throws on an empty list, and the catch below treats that as a failed
 			   	 	// download. Only the first item is used.
 			   	 	Popularize userapp = list.get(0);
 			   	 	
 			   	 	Log.d("tag", "Title = " + userapp.getAppTitle());
 			   	 	Log.d("tag", "ID = " + userapp.getAppID());
 			   	 	Log.d("tag", "More = " + userapp.getAppMore());
 			   	 	Log.d("tag", "getPackageName = " + main.this.getPackageName());

 			
 			   	 	// If the promoted app is this app itself, nothing more is downloaded and the
 			   	 	// dialog keeps to built-in apps.
 			   	 	if (userapp.getAppID().equals(main.this.getPackageName()))
 			   	 	{
 			    		downloadall_flag=0;   //no 
 			    		Log.d("tag", "Same APP , No need");
 			    		return null;		    		
 			    	}
 			    	else
 			    	{	
 			    		if (userapp.getAppTitle() == null || userapp.getAppID() == null || userapp.getAppMore() == null )
 			    		{
 			    			downloadall_flag=0;//no
 			    			Log.d("tag", "Fail parse XML");
 			    			return null;
 			    		}			    	
 			    	}
 				
 			}//try
 			
 	        catch(Exception e)
 	        {
 	        	// Any failure in fetching or parsing, such as a bad URL, a network error or no
 	        	// item, ends the task here with the flag at 0.
 	        	downloadall_flag=0;
 	        	Log.d("tag", "Fail download XML");
 	        	return null;
 	        }
 			
 			//download icon + 2 pics
 			for(int download_process=0;download_process<url.length;download_process++)
 			{	 
 				Log.d("tag", "download_process=" + download_process);
 				
 				try {
 					myFileUrl[download_process] = new URL(url[download_process]);
 				} catch (MalformedURLException e) 
 				{
 					bitmap[download_process]=null;
 					e.printStackTrace();
 				}
 				
 				HttpURLConnection conn = null;
 				try 
 				{
 					conn = (HttpURLConnection) myFileUrl[download_process].openConnection();
 					conn.setDoInput(true);
 					conn.connect();
 					InputStream is = conn.getInputStream();
 					
 					// Only responses with a known length are read. With -1, bitmap stays unset and
 					// the null check below stops the loop.
 					int length = conn.getContentLength();  
 					if (length != -1)   
 					{ 
 						ByteArrayOutputStream imgData = new ByteArrayOutputStream();  
 						byte[] temp = new byte[512];  
 						int readLen = 0;  
 						int destPos = 0;   
 						// Each read takes at most 512 bytes and never goes past length. For
 						// example, a length of 1300 gives reads of 512, 512 and 276, and an early
 						// end of stream stops with fewer bytes.
 						while (destPos < length && (readLen = is.read(temp, 0, Math.min(temp.length, length - destPos))) > 0) 
 						{  	                         
 							imgData.write(temp, 0, readLen);  
 							destPos += readLen;   
 						}   
 						byte[] imgBytes = imgData.toByteArray();
 						// decodeByteArray returns null for data it cannot decode, and the check
 						// below treats that as a failed download.
 						bitmap[download_process] = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);   
 					}
 				} 
 				catch (IOException e) 
 				{
 					bitmap[download_process]=null;
 				}
 				finally
 				{
 					// closes the input stream and lets go of the connection
 					if (conn != null) conn.disconnect();
 				}
 				
 				
 				// One missing image stops the loop with the flag at 0, so the dialog never shows a
 				// partial set.
 				if (bitmap[download_process] == null)
 				{
 					downloadall_flag=0;
 					Log.d("tag", "Fail download pic");
 					break;
 				}
 				
 				// Reaching the last index with its image decoded means all three succeeded,
 				// because any failure broke out earlier.
 				if(download_process==url.length-1)
 				{
 					Log.d("tag", "ALL have been downloaded");
 					downloadall_flag=1;	    	    		
 				}
 			}//forloop
 		
 		return null;
 			
 			
     	}//doInBackground
    }
 
  
}
