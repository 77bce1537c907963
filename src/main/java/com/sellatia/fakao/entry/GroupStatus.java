/*
 * Bundles a group id with a status record. ResultStatusBean carries six int status values and a
 * nested FileStatusBean that describes one file by id, parent id, file name and folder name. The
 * classes are plain holders with getters and setters and no checks, and unlike FreeMainPlan they
 * do not implement Serializable. The nested classes are static, so each can be created on its own
 * and then linked through setResultStatus and setFileStatus.
 */
package com.sellatia.fakao.entry;

public class GroupStatus {

    /**
     * Null until set, so callers that read status fields must check it first.
     */
    private ResultStatusBean resultStatus;
    private String groupId;

    public ResultStatusBean getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(ResultStatusBean resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public static class ResultStatusBean {

        /**
         * All six int statuses default to 0 when never set, and no range is enforced.
         */
        private int titleStatus;
        private int answerStatus;
        private int chatStatus;
        private int workStatus;
        private int signStatus;
        private int anStatus;
        /**
         * Null unless setFileStatus was called with a value, so reading file details needs a null
         * check here as well.
         */
        private FileStatusBean fileStatus;

        public int getTitleStatus() {
            return titleStatus;
        }

        public void setTitleStatus(int titleStatus) {
            this.titleStatus = titleStatus;
        }

        public int getAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(int answerStatus) {
            this.answerStatus = answerStatus;
        }

        public int getChatStatus() {
            return chatStatus;
        }

        public void setChatStatus(int chatStatus) {
            this.chatStatus = chatStatus;
        }

        public int getWorkStatus() {
            return workStatus;
        }

        public void setWorkStatus(int workStatus) {
            this.workStatus = workStatus;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(int signStatus) {
            this.signStatus = signStatus;
        }

        public int getAnStatus() {
            return anStatus;
        }

        public void setAnStatus(int anStatus) {
            this.anStatus = anStatus;
        }

        public FileStatusBean getFileStatus() {
            return fileStatus;
        }

        public void setFileStatus(FileStatusBean fileStatus) {
            this.fileStatus = fileStatus;
        }

        /**
         * Static and self-contained; one instance describes a single file, not a list of files.
         */
        public static class FileStatusBean {

            private String fileName;
            private int ruserId;
            /**
             * id and parentId are plain ints, so an unset value reads as 0 and cannot be told
             * apart from a real value of 0.
             */
            private int id;
            private String folderName;
            private int parentId;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public int getRuserId() {
                return ruserId;
            }

            public void setRuserId(int ruserId) {
                this.ruserId = ruserId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFolderName() {
                return folderName;
            }

            public void setFolderName(String folderName) {
                this.folderName = folderName;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }
        }
    }
}
