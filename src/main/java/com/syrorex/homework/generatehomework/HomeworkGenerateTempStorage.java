/*
 * Holds the data of one homework-generation run in a singleton created on first use and shared by
 * the screens of the flow. It keeps the captured pictures, the local path and server URL of the
 * stacked image, the server's pre-cut rectangles and the cut question pairs. Screens write and
 * read these through plain getters and setters, and clear() resets them for the next run.
 */
package com.syrorex.homework.generatehomework;

import android.graphics.Bitmap;

import com.syrorex.homework.data.AQAPair;
import com.syrorex.network.respose.homework.QuestionRect;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供作业生成过程中的临时数据存储空间。
 * <p>
 * 作业生成结束后，应该调用clear()将此处的数据进行释放，防止此类持有太多的数据。
 * 
 * */
public class HomeworkGenerateTempStorage
{
	private static HomeworkGenerateTempStorage mSelf;

	private String mLocalPictureFilePath; 	/** 整个作业中所有题目拼接之后的大图的本地路径，用于小图的切割 */
	private String mBigBmpUrl;				/** 整个作业中所有题目拼接之后的大图的服务器路径。 */
	private List<QuestionRect> mRectanglesServerCut;/** 服务器预切题的结果 */
	private ArrayList<Bitmap> mPictureCaptured = new ArrayList<Bitmap>(); /** 已经拍摄的图片的列表，每张图片都有可能是有多个题目的图片 */
	/**
	 * Static, unlike the other fields, so setmQuestionsDone replaces the list for the class rather
	 * than for the instance.
	 */
	private static List<AQAPair> mQuestionsDone = new ArrayList<AQAPair>(); /** 已完成切割的题目列表 */

	private HomeworkGenerateTempStorage()
	{

	}

	/**
	 * Created on the first call and then reused; nothing here resets mSelf, so stored data lasts
	 * until clear() is called.
	 */
	public static HomeworkGenerateTempStorage getInstance()
	{
		if (mSelf == null)
		{
			mSelf = new HomeworkGenerateTempStorage();
		}
		return mSelf;
	}

	public void addOneQuestionPair(AQAPair pair)
	{
		mQuestionsDone.add(pair);
	}

	public void setRectanglesServerCut(List<QuestionRect> rectanglesServerCut)
	{
		this.mRectanglesServerCut = rectanglesServerCut;
	}
	
	public List<QuestionRect> getRectanglesServerCut()
	{
		return mRectanglesServerCut;
	}

	/** 本地文件路径，非服务器图片路径 */
	public String getmLocalPictureFilePath()
	{
		return mLocalPictureFilePath;
	}

	public void setmLocalPictureFilePath(String mLocalPictureFilePath)
	{
		this.mLocalPictureFilePath = mLocalPictureFilePath;
	}

	public List<AQAPair> getmQuestionsDone()
	{
		// Returns the live list, not a copy, so callers' changes go straight into the storage.
		return mQuestionsDone;
	}

	public void setmQuestionsDone(List<AQAPair> mQuestionsDone)
	{
		HomeworkGenerateTempStorage.mQuestionsDone = mQuestionsDone;
	}

	public String getmBigBmpUrl()
	{
		return mBigBmpUrl;
	}

	public void setmBigBmpUrl(String mBigBmpUrl)
	{
		this.mBigBmpUrl = mBigBmpUrl;
	}

	public void clear()
	{
		mBigBmpUrl = null;
		mLocalPictureFilePath = null;
		// Lists are emptied in place rather than replaced, so references obtained earlier through
		// the getters become empty too. The rectangle list, which came from the pre-cut response,
		// is emptied the same way before being dropped.
		mQuestionsDone.clear();
		mPictureCaptured.clear();
		if(null != mRectanglesServerCut)
		{
			mRectanglesServerCut.clear();
			mRectanglesServerCut = null;
		}
	}

	public ArrayList<Bitmap> getmPictureCaptured()
	{
		return mPictureCaptured;
	}

	public void setmPictureCaptured(ArrayList<Bitmap> mPictureCaptured)
	{
		this.mPictureCaptured = mPictureCaptured;
	}
}
