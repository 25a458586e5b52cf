/*
 * Picks a drawable resource id for a file. The MIME type's major category is checked first, then
 * the lowercased file name's ending is matched against groups of extensions in a fixed order. The
 * first group that matches wins, and if none matches the result is the generic file icon.
 */
package cn.com.telnevan.i.utils;

import cn.com.telnevan.i.R;

public class GetIconByFileName
{
	public static int getIcon(String mime_type, String filename)
	{
		// Both arguments are lowercased, so matching ignores case. A null for either argument
		// throws a NullPointerException here.
		String name=filename.toLowerCase();
		String mime=mime_type.toLowerCase();
		//判断基本类型
		if (mime.startsWith("image")){return R.mipmap.icon_image;}
		else if(mime.startsWith("audio")){return R.mipmap.icon_audio;}
		else if(mime.startsWith("video")){return R.mipmap.icon_video;}
		else if(mime.startsWith("text")){return R.mipmap.icon_txt;}
		//文档格式
		String[] files_doc={"doc","docx"};
		// The test is a plain suffix match with no dot. Because "docx" ends with itself, the
		// equals test never adds a match. It also means that a name merely ending in these
		// letters, such as "xdoc", counts as a match.
		for(int i=0;i<files_doc.length;i++){if (files_doc[i].equals(name) || name.endsWith(files_doc[i])){return R.mipmap.icon_word;}}
		//电子表格格式
		String[] files_xls={"xls","xlsx","xlsm","xlt","xltx","xltm"};
		for(int i=0;i<files_xls.length;i++){if (files_xls[i].equals(name) || name.endsWith(files_xls[i])){return R.mipmap.icon_excel;}}
		//电子演示格式
		String[] files_ppt={"ppt","pptx"};
		for(int i=0;i<files_ppt.length;i++){if (files_ppt[i].equals(name) || name.endsWith(files_ppt[i])){return R.mipmap.icon_ppt;}}
		//Adobe Reader格式
		String[] files_pdf={"pdf"};
		for(int i=0;i<files_pdf.length;i++){if (files_pdf[i].equals(name) || name.endsWith(files_pdf[i])){return R.mipmap.icon_pdf;}}
		//图片格式
		String[] files_img={"bmp","jpg","jpeg","png","tiff","gif","pcx","tga","exif","fpx","svg","psd","cdr","pcd","dxf","ufo","eps","ai","raw","wmf"};
		// Group order decides overlaps. "scan.pcd" ends with "pcd" in this image group, which is
		// checked before the audio group's "cd", so it gets the image icon.
		for(int i=0;i<files_img.length;i++){if (files_img[i].equals(name) || name.endsWith(files_img[i])){return R.mipmap.icon_image;}}
		//视频格式
		String[] files_video={"mp4","avi","mov","wmv","asf","navi","3gp","mkv","f4v","rmvb","webm"};
		// "asf" is listed here and in the audio group; video is checked first, so ".asf" files get
		// the video icon.
		for(int i=0;i<files_video.length;i++){if (files_video[i].equals(name) || name.endsWith(files_video[i])){return R.mipmap.icon_video;}}
		//声音格式
		String[] files_audio={"mp3","wma","wav","mod","ra","cd","md","asf","aac","vqf","ape","mid","ogg","m4a","vqf"};
		for(int i=0;i<files_audio.length;i++){if (files_audio[i].equals(name) || name.endsWith(files_audio[i])){return R.mipmap.icon_audio;}}
		//txt格式
		String[] files_txt={"txt"};
		for(int i=0;i<files_txt.length;i++){if (files_txt[i].equals(name) || name.endsWith(files_txt[i])){return R.mipmap.icon_txt;}}
		//zip格式
		String[] files_zip={"zip","rar"};
		for(int i=0;i<files_zip.length;i++){if (files_zip[i].equals(name) || name.endsWith(files_zip[i])){return R.mipmap.icon_zip;}}
		return R.mipmap.icon_file;
	}
}
