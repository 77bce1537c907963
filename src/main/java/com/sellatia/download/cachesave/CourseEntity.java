/*
 * Target of a Dozer mapping from a package detail, read only by CacheSaveManager.addCourse: the
 * package id and name, its items as Mapper, and each item's cards with their audio and video
 * links.
 */
package com.sellatia.download.cachesave;

import com.sellatia.dozer.Mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * A study package to cache, mapped by Dozer from the package detail: its courses and their cards.
 * The fields are package-private: Dozer maps non-public fields from the detail's private ones.
 */
public class CourseEntity {

    /**
     * Turned into a string by addCourse and used as the package key in the cache.
     */
    @Mapping("id")
    int id;
    @Mapping("packageName")
    String packageName;
    @Mapping("packageMappers")
    List<Mapper> packageMappers = new ArrayList<>();

    /**
     * One item of the package; type 0 is a video course.
     */
    public static class Mapper {
        /**
         * Becomes the classId of the cached course.
         */
        @Mapping("objectId")
        int objectId;
        @Mapping("type")
        int type;
        @Mapping("courseName")
        String courseName;
        @Mapping("chapterCards")
        List<Card> chapterCards = new ArrayList<>();
    }

    /**
     * One card. A null id, or two empty links, makes addCourse skip it.
     */
    public static class Card {
        /**
         * An Integer, so a missing id stays null instead of becoming 0.
         */
        @Mapping("id")
        Integer id;
        @Mapping("name")
        String name;
        @Mapping("audioUrl")
        String audioUrl;
        @Mapping("videoUrl")
        String videoUrl;
    }
}
