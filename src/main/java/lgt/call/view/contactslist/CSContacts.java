/*
 * Holds one address-book entry (id, name, phone number, selection and dim flags) plus a contact
 * photo that is loaded from the platform contacts provider the first time it is asked for. Custom
 * writeObject and readObject serialize only id, name, number and, when present, the photo as raw
 * pixels preceded by row bytes, height, width and byte count, so the select and dim flags are not
 * kept across serialization. Both methods copy pixels through static scratch buffers that all
 * instances share.
 */
package lgt.call.view.contactslist;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class CSContacts implements Serializable{

	private static final long serialVersionUID = 1L;
	private String mId;
	private String mName;
	private String mPhoneNumberString;
	private boolean isSelect = false;
	private boolean isDim = false;
	private Bitmap mContactImg;
	
	public CSContacts(String id, String name, String number,Bitmap contactImg) {
		this.mId = id;
		setName(name);
		setNumber(number);
	}
	
	public void setContactImg(Bitmap bitmap){
		mContactImg = bitmap;
	}
	
	public Bitmap getContactImg(Context context){		
		// mId must parse as a long here. Only a non-null result is cached, so a contact without a
		// photo queries the provider again on every call.
		if(mContactImg == null) mContactImg = getPhoneBookThumbnail(context, Long.parseLong(mId));
		return mContactImg;
	}
	
	public void setIsDim(boolean isDim){
		this.isDim = isDim;
	}
	
	public boolean isDim(){
		return isDim;
	}
	
	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getNumber() {
		return mPhoneNumberString;
	}

	public void setNumber(String number) {
		this.mPhoneNumberString = number;
	}
	
	public String getId(){
		return mId;
	}
	
	public void setId(String id){
		this.mId = id;
	}

	public boolean IsSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	private void writeObject ( ObjectOutputStream out) throws IOException{
		out.writeObject(mId);
		out.writeObject(mName);
		out.writeObject(mPhoneNumberString);
		// Without an image nothing more is written, and readObject detects that case by hitting
		// end of stream on its next readInt.
		if(mContactImg != null){
			out.writeInt(mContactImg.getRowBytes());
			out.writeInt(mContactImg.getHeight());
			out.writeInt(mContactImg.getWidth());
			// For example, 96 row bytes times 24 rows gives 2304 bytes.
			int bmSize = mContactImg.getRowBytes() *mContactImg.getHeight();
			 if ( mDst == null || bmSize > mDst.capacity() ) mDst = ByteBuffer.allocate ( bmSize );
			// The buffer capacity is written rather than bmSize. It can be larger once an earlier,
			// bigger bitmap has grown the shared buffer, and readObject reads back exactly this
			// count.
			out.writeInt(mDst.capacity());
			 ((Buffer) mDst).position(0);
			 // Pixels are copied in starting at position 0, and the buffer is rewound again before
			 // get so the copy starts from the first byte.
			 mContactImg.copyPixelsToBuffer( mDst);
			 if ( mBytesArr == null || bmSize > mBytesArr.length ) mBytesArr = new byte [ bmSize ];
			 ((Buffer) mDst).position(0);
			 mDst.get( mBytesArr );
			 out.write(mBytesArr, 0, mBytesArr.length);	
		}
	}

	private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException {
		mId = (String)in.readObject();
		mName = (String)in.readObject();
		mPhoneNumberString = (String)in.readObject();
		// An image is assumed until the first int read fails with EOFException.
		boolean hasImg = true;
		int rowByte = 0;
		try {
			rowByte = in.readInt();
		} catch (EOFException e) {
			hasImg = false; // written without an image
		}
		if(hasImg){
		int height = in.readInt();
		// Width is compared with rowByte below. With width 24, a rowByte of 96 (4 bytes per pixel)
		// selects ARGB_8888, while 48 selects RGB_565.
		int width = in.readInt();
		int bmSize = in.readInt();
		 if ( mBytesArr == null || bmSize > mBytesArr.length ){
			 mBytesArr = new byte [ bmSize ];
		 }
		 // readFully blocks until all bmSize bytes have arrived, or it throws if the stream ends
		 // first.
		 in.readFully(mBytesArr, 0, bmSize);
		 if ( mDst == null || bmSize > mDst.capacity() ){
			 mDst = ByteBuffer.allocate ( bmSize );
		 }
		 ((Buffer) mDst).position(0);
		 mDst.put(mBytesArr);
		 ((Buffer) mDst).position(0);
		 // The bitmap config is chosen from the bytes per pixel that were written.
		 mContactImg = Bitmap.createBitmap ( width,height,rowByte >= width * 4 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565 );
		 mContactImg.copyPixelsFromBuffer(mDst);
		}
	}
	/**
	 * Shared scratch buffers, created on first use and replaced only when a larger bitmap needs
	 * more room.
	 */
	private static ByteBuffer mDst;
	private static byte [] mBytesArr; 


	/**
	 * 주소록 이미지를 가져오기 위한 메소드
	 * 
	 * @param context
	 *            (ComtactObject context)
	 * @param ContectsId
	 *            (주소록중 찾고자 하는 사람의 id)
	 */
	public static Bitmap getPhoneBookThumbnail(Context context,
			long ContectsId) {
		// Returns null when the contact has no photo stream or when decoding yields nothing. The
		// stream is always closed in finally, and errors on close are ignored.
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, ContectsId); // 사진의 주소록 URI 얻기	
	       InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),  uri); //사진의 inputStream 얻기
	       Bitmap img = null;
	       if(input != null){
	    	   try {
	    		   img = BitmapFactory.decodeStream(input); //decode하여 bitmap으로 변환
	    	   } finally {
	    		   try { input.close(); } catch (IOException e) { }
	    	   }
	       }
	       return img;
	}
}
