/*
 * Plain data holder for one content entry: on top of the inherited content fields it adds a nested
 * field set with a type, a category and three pairs of thumbnail and item file descriptors, keyed
 * by the suffixes note1, note2 and kona. Every member is a field with a getter and setter, with no
 * checks or derived values. Any object field left unset stays null, and in FileContents an unset
 * size reads 0 and an unset auth reads false.
 */
package com.renvenix.mydiary.store.model.content;

import com.renvenix.cms.server.network.model.CmsContentsModel;

public class CmsItemModel extends CmsContentsModel {
    
    /**
     * Null until setContentsFieldSet is called, so readers of getContentsFieldSet must allow for a
     * missing field set.
     */
    private ContentsFieldSet contentsFieldSet;

    public ContentsFieldSet getContentsFieldSet() {
        return contentsFieldSet;
    }

    public void setContentsFieldSet(ContentsFieldSet contentsFieldSet) {
        this.contentsFieldSet = contentsFieldSet;
    }


    /**
     * Each thumbnail field pairs with the item field of the same suffix. The two are separate
     * FileContents objects, and either one may be null on its own.
     */
    public static class ContentsFieldSet {
        private String type;
        private String category;
        
        private FileContents thumbnail_note1;
        private FileContents item_note1;
        
        private FileContents thumbnail_note2;
        private FileContents item_note2;
        
        private FileContents thumbnail_kona;
        private FileContents item_kona;
        
        public String getType() {
            return type;
        }
        public void setType(String type) {
            this.type = type;
        }
        public String getCategory() {
            return category;
        }
        public void setCategory(String category) {
            this.category = category;
        }
        public FileContents getThumbnail_note1() {
            return thumbnail_note1;
        }
        public void setThumbnail_note1(FileContents thumbnail_note1) {
            this.thumbnail_note1 = thumbnail_note1;
        }
        public FileContents getItem_note1() {
            return item_note1;
        }
        public void setItem_note1(FileContents item_note1) {
            this.item_note1 = item_note1;
        }
        public FileContents getThumbnail_note2() {
            return thumbnail_note2;
        }
        public void setThumbnail_note2(FileContents thumbnail_note2) {
            this.thumbnail_note2 = thumbnail_note2;
        }
        public FileContents getItem_note2() {
            return item_note2;
        }
        public void setItem_note2(FileContents item_note2) {
            this.item_note2 = item_note2;
        }
        public FileContents getThumbnail_kona() {
            return thumbnail_kona;
        }
        public void setThumbnail_kona(FileContents thumbnail_kona) {
            this.thumbnail_kona = thumbnail_kona;
        }
        public FileContents getItem_kona() {
            return item_kona;
        }
        public void setItem_kona(FileContents item_kona) {
            this.item_kona = item_kona;
        }


        /**
         * Describes one file by size, name, path and an auth flag, stored exactly as given with no
         * validation.
         */
        public static class FileContents {

            private long fileSize;
            private String fileName;
            private boolean auth;
            private String filePath;
            

            public long getFileSize() {
                return fileSize;
            }
            public void setFileSize(long fileSize) {
                this.fileSize = fileSize;
            }
            public String getFileName() {
                return fileName;
            }
            public void setFileName(String fileName) {
                this.fileName = fileName;
            }
            public boolean isAuth() {
                return auth;
            }
            public void setAuth(boolean auth) {
                this.auth = auth;
            }
            public String getFilePath() {
                return filePath;
            }
            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }
            
            
        }
    }
}
