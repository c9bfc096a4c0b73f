/*
 * Plain data holder for a message in server form: a type string plus a content bean whose fields
 * cover text, file and image payloads. Field names keep their capitalised spelling, so anything
 * that fills these objects by field name must use the same spelling. Every getter and setter reads
 * or writes its field directly, with no checks or conversion.
 */
package com.dalberio.doctor.model.chat;

import java.util.List;

public class ServerMsg {

    /**
     * Stays null until set, so callers must check it before reading content fields.
     */
    private MsgContentBean MsgContent;
    private String MsgType;

    public MsgContentBean getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(MsgContentBean MsgContent) {
        this.MsgContent = MsgContent;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String MsgType) {
        this.MsgType = MsgType;
    }

    /**
     * Static nested, so instances can be created on their own without a ServerMsg.
     */
    public static class MsgContentBean {


        private String Url;
        /**
         * An int flag that reads 0 until it is set.
         */
        private int Download_Flag;


        /**
         * Kept beside Url as a separate value; neither is derived from the other here.
         */
        private String HttpsUrl;
        private int Second;
        private int Size;
        private String UUID;
        private String FileName;

        private String Text;
        /**
         * FileSize and Size are separate int fields with separate accessors, so setting one does
         * not change the other.
         */
        private int FileSize;

        public int getFileSize() {
            return FileSize;
        }

        public void setFileSize(int fileSize) {
            FileSize = fileSize;
        }

        /**
         * Null until set; an empty list and a missing list are different states for callers.
         */
        private List<ImageInfo> ImageInfoArray;

        public List<ImageInfo> getImageInfoArray() {
            return ImageInfoArray;
        }

        public void setImageInfoArray(List<ImageInfo> imageInfoArray) {
            ImageInfoArray = imageInfoArray;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        public int getDownload_Flag() {
            return Download_Flag;
        }

        public void setDownload_Flag(int Download_Flag) {
            this.Download_Flag = Download_Flag;
        }


        public int getSecond() {
            return Second;
        }

        public void setSecond(int Second) {
            this.Second = Second;
        }

        public int getSize() {
            return Size;
        }

        public void setSize(int Size) {
            this.Size = Size;
        }

        public String getUUID() {
            return UUID;
        }

        public void setUUID(String UUID) {
            this.UUID = UUID;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getHttpsUrl() {
            return HttpsUrl;
        }

        public void setHttpsUrl(String HttpsUrl) {
            this.HttpsUrl = HttpsUrl;
        }


    }

    /**
     * Unlike MsgContentBean this is an inner (non-static) class, so creating one in code needs an
     * enclosing ServerMsg instance.
     */
    public class ImageInfo {
        private int Type;
        private int Size;
        private int Height;
        private int Width;
        private String URL;
        private String HttpsUrl;

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public int getSize() {
            return Size;
        }

        public void setSize(int size) {
            Size = size;
        }

        public int getHeight() {
            return Height;
        }

        public void setHeight(int height) {
            Height = height;
        }

        public int getWidth() {
            return Width;
        }

        public void setWidth(int width) {
            Width = width;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getHttpsUrl() {
            return HttpsUrl;
        }

        public void setHttpsUrl(String httpsUrl) {
            HttpsUrl = httpsUrl;
        }
    }
}
