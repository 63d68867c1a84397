/*
 * Holds one download's state as DownloadFileAsync records it: the download_info id, name, URL,
 * size, bytes done, file path and speed, fixed at construction and read through getters.
 */
package net.telrero.launcher.yolodownloader;

/**
 * One row of the download_info table: a file being downloaded and how far it has come.
 */
public class DownloadInfo {
	/**
	 * -1 while the download has no row yet.
	 */
	private int id;
	private String fileName;
	private String url;
	/**
	 * -1 when the server gave no length; before the request it holds the resumable byte count.
	 */
	private long fileSize;
	private long compeleteSize;
	private String filePath;
	/**
	 * KB per second, 0 outside the copy loop.
	 */
	private int speed;

	public DownloadInfo(int id, String fileName, String url, long fileSize, long compeleteSize,
			String filePath, int speed) {
		this.id = id;
		this.fileName = fileName;
		this.url = url;
		this.fileSize = fileSize;
		this.compeleteSize = compeleteSize;
		this.filePath = filePath;
		this.speed = speed;
	}

	public int getId() {
		return id;
	}

	public String getFileName() {
		return fileName;
	}

	public String getUrl() {
		return url;
	}

	public long getFileSize() {
		return fileSize;
	}

	public long getCompeleteSize() {
		return compeleteSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getSpeed() {
		return speed;
	}
}
