/*
 * Colour fingerprint of one image, used to spot near-duplicates. The constructor decodes the file
 * scaled toward 500 px, averages RGB over sampleCount rectangular regions into colorGrid, then
 * recycles the bitmap. compare checks the regions in order and returns 1 only if every channel of
 * every region is within tolerance, stopping at the first miss. compareTo orders by the centre
 * region's red average, matching the -1 that compare returns when this image's centre red is
 * lower.
 */
package kbk.infosoft.duplicatephotosremover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.Serializable;

public class serilizble implements Serializable, Comparable{
	/**
	 * Shared by every instance, so a change affects all later constructions and comparisons;
	 * colorGrid has five rows, one per region 0..4, so sampleCount can be at most 5.
	 */
	public static int tolerance=5,sampleCount=4;
	public static double borderRatio=.2;
	public short[][] colorGrid=new short[5][3];
	public int hashKey=-1;
	public String filePath;

	public serilizble(String S){
		filePath=S; 
		Bitmap B=loadBitmap();
		for(int i=0;i<5;i++){
			for(int j=0;j<3;j++)
				colorGrid[i][j]=-1;
		}
		// Rows at sampleCount and above keep the -1 set by the loop above.
		for(int i=0;i<sampleCount;i++){
			sampleRegion(B, i);
		}
		B.recycle();  
	}
	
	/**
	 * Each region is borderRatio of each side: a 500x375 bitmap gives 100x75, and region 0 then
	 * starts at x 200, y 150. The averages use integer division.
	 */
	private void sampleRegion(Bitmap B,int index){
		int rS=0, gS=0, bS=0, rAvg=0, gAvg=0, bAvg, c=0;
		if(B==null)B=loadBitmap();
		int bHeight=B.getHeight(), bWidth=B.getWidth(),
				height=(int)(bHeight*borderRatio), width=(int)(bWidth*borderRatio);
		int iS=startX(index, bWidth, width), jS=startY(index, bHeight, height);
		for(int i=jS;i<jS+height;i++){
			for(int j=iS;j<iS+width;j++){
				int pixel=B.getPixel(j, i);
				rAvg=Color.red(pixel);
				gAvg=Color.green(pixel);
				bAvg=Color.blue(pixel);
				rS+=rAvg;	gS+=gAvg;	bS+=bAvg;
				c++;
			}
		}
		// An image under 5 px in a dimension gives an empty region, since (int)(4*0.2) is 0, so c
		// stays 0 and this throws instead of dividing by zero.
		if(c==0)throw new NullPointerException();
		rAvg=rS/c;	gAvg=gS/c;	bAvg=bS/c;
		colorGrid[index][0]=(short)rAvg;
		colorGrid[index][1]=(short)gAvg;
		colorGrid[index][2]=(short)bAvg;
	}

	/**
	 * Region corners: 0 is the centre, 1 top-left, 2 top-right, 3 bottom-right, 4 bottom-left; any
	 * other index gives -1.
	 */
	private int startX(int index,int maxLength,int length){
		switch (index){
		case 1: return 0;
		case 2: return maxLength-length;
		case 3: return maxLength-length;
		case 4: return 0;
		case 0: return (maxLength/2)-(length/2);
		default: return -1;
		}
	}

	private int startY(int index,int maxheight,int height){
		switch (index){
		case 1: return 0;
		case 2: return 0;
		case 3: return maxheight-height;
		case 4: return maxheight-height;
		case 0: return (maxheight/2)-(height/2);
		default: return -1;
		}
	}
	/**
	 * Example with tolerance 5: reds 100 and 104 pass, then greens 50 and 60 fail, giving 0. Reds
	 * 90 and 100 in region 0 give -1.
	 */
	private byte compareRegion(serilizble S,int rule){
		byte result=1;
		//1: the region matches, 0: it differs, -1: the first region's red is lower than the other's
		if(Math.abs(colorGrid[rule][0]-S.colorGrid[rule][0])<=tolerance)
		{
			//Match
			if(Math.abs(colorGrid[rule][1]-S.colorGrid[rule][1])<=tolerance&&
					Math.abs(colorGrid[rule][2]-S.colorGrid[rule][2])<=tolerance)
				result=1;
			else result=0;
		}else
			if(rule==0){
				if(colorGrid[rule][0]-S.colorGrid[rule][0]<0)
					result=-1;
				else
					result=0;
			}else result=0;
		return result;
	}

	public byte compare(serilizble S){
		byte res;
		for(int i=0;i<sampleCount;i++){
			res=compareRegion(S,i);
			if(res!=1)return res;
		}
		return 1;
	}

	@Override
	public int compareTo(Object obj) {
		serilizble S=(serilizble) obj;
		// Only region 0's red is compared, so two different files can compare as 0 here while
		// equals(), which goes by path, says they differ.
		if(colorGrid[0][0]>S.colorGrid[0][0])return 1;
		else if(colorGrid[0][0]!=S.colorGrid[0][0])return -1;
		else return 0;
	}

	@Override
	public boolean equals(Object obj) {
		serilizble S1=(serilizble) obj;
		// Paths are compared ignoring case; obj must be a serilizble or the cast throws.
		return this.filePath.equalsIgnoreCase(S1.filePath);
	}

	private Bitmap loadBitmap(){
		return decodeScaled(filePath, 500);
	}

	///decodes and returns a bitmap scaled to the passed in limit
	public static Bitmap decodeScaled(String f,int limit){
		int hSC=1,wSC=1;
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(f,options);
		// pow(x, -1) is 1/x, so each factor is the truncated side/limit: 4000x3000 with limit 500
		// gives 8 and 6, and the larger one, 8, decodes about 500x375. Images below the limit give
		// 0, which the decoder treats as 1.
		hSC=(int)Math.pow((limit*1.0)/options.outHeight, -1);
		wSC=(int)Math.pow((limit*1.0)/options.outWidth, -1);
		options=new BitmapFactory.Options();
		options.inSampleSize=Math.max(hSC, wSC);
		Bitmap B=BitmapFactory.decodeFile(f,options);
		// A file that can't be decoded returns null here, which is turned into a
		// NullPointerException.
		if(B==null)throw new NullPointerException();
		return B;
	}
	
	public static boolean deleteFile(String file,Context C){
		File f=new File(file);boolean result=false;
		// A file that is already gone counts as deleted and sends no broadcast.
		if(!(f.exists()))return true;result=f.delete();
		// The media scanner is asked to scan the path only after a successful delete.
		if(result)C.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(f)));
		return result;
	}
}
