package com.sellatia.download.cachesave;

import com.sellatia.dozer.Mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * A study package to cache, mapped by Dozer from the package detail: its courses and their cards.
 */
public class CourseEntity {

    @Mapping("id")
    public int id;
    @Mapping("packageName")
    public String packageName;
    @Mapping("packageMappers")
    public List<Mapper> packageMappers = new ArrayList<>();

    /**
     * One item of the package; type 0 is a video course.
     */
    public static class Mapper {
        @Mapping("objectId")
        public int objectId;
        @Mapping("type")
        public int type;
        @Mapping("courseName")
        public String courseName;
        @Mapping("chapterCards")
        public List<Card> chapterCards = new ArrayList<>();
    }

    public static class Card {
        @Mapping("id")
        public Integer id;
        @Mapping("name")
        public String name;
        @Mapping("audioUrl")
        public String audioUrl;
        @Mapping("videoUrl")
        public String videoUrl;
    }
}
