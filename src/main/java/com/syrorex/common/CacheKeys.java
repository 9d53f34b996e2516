/*
 * Defines the string keys under which app data, login details, class lists, storage credentials,
 * upload paths and push identifiers are cached. Callers pass a key together with a cache type, as
 * OSSAdaptor does with CacheManager.TYPE_USER_INFO to read the bucket name and path prefixes.
 */
package com.syrorex.common;

/**
 * Every key value is distinct, so no two constants read or overwrite the same entry, and a value
 * stored under an old string is not found after a rename. OSSAdaptor stops an upload when
 * OSS_BUCKETNAME reads back null. It puts the OSS_IMGPATH or OSS_VIDEOPATH value directly before
 * the timestamp in an object key, with no separator added.
 */
public class CacheKeys {
	/***************************userinfo类型****************************/
	//数据版本号迭代号
	public final static String APPDATA_VERSION = "appdata-version";
	//数据文件的Url地址
	public final static String APPDATA_VERSIONURL = "appdata-versionurl";
	//知识点数据Url地址
	public final static String APPDATA_KNOWLEDGE_POINT_URL = "appdata-knowledgepoint-url";
	//上一次获取的地区的Url地址
	public final static String APPDATA_LAST_REGIONURL = "appdata-last-regionurl";
	//最近获取的地区的Url地址
	public final static String APPDATA_CURR_REGIONURL = "appdata-curr-regionurl";
	//知识点数据
	public final static String APPDATA_KNOWLEDGE_POINT_BEAN = "appdata-knowledgepoint-bean";
	//学校坐标
	public final static String SCHOOL_LOCATION = "school-location";
	//用户鉴权信息
	public final static String USERINFO_USERSECRET = "userinfo-userSecret";
	//用户登录Vo对象
	public final static String USERINFO_LOGINVO = "userinfo-loginVo";
	//用户登录方式
	public final static String USERINFO_LOGINTYPE = "userinfo-logintype";
	//用户头像Url
	public final static String USERINFO_AVATOR_URL = "userinfo-avator-url";
	//用户头像Bitmap
	public final static String USERINFO_AVATOR_BITMAP = "userinfo-avator-bitmap";
	//当前学年的班级信息
	public final static String CLASSES_CURR_INFO = "classes-curr-info";
	//历史学年的班级信息
	public final static String CLASSES_HIS_INFO = "classes-his-info";
	//阿里云临时AK
	public final static String OSS_AK = "oss-tempAK";
	//阿里云临时SK
	public final static String OSS_SK = "oss-tempSK";
	//阿里云临时token
	public final static String OSS_TOKEN = "oss-securityToken";
	//阿里云过期时间
	public final static String OSS_EXPIRATION = "oss-expiration";
	//阿里云CDN名字
	public final static String OSS_CDNNAME = "oss-cdnName";
	//阿里云hostId
	public final static String OSS_HOSTID = "oss-hostId";
	//阿里云Bucket名称
	public final static String OSS_BUCKETNAME = "oss-bucketName";
	//阿里云图片文件存放路径
	public final static String OSS_IMGPATH = "oss-imgPath";
	//阿里云视频文件存放路径
	public final static String OSS_VIDEOPATH = "oss-videoPath";
	
	//百度推送userId
	public static final String BDPUSH_USERID = "bdpush-userid";
	//百度推送channelId
	public static final String BDPUSH_CHANNELID = "bdpush-channelid";
	//答案图片保存的地址
	public static final String TAG_SAVED_ANSWER_IMAGE_PATH = "tag-saved-answer-image-path";
}
