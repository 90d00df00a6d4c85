package com.bramerel.collage.musically.flower.gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * One media-store bucket: imageIds, orientations and paths are index-aligned, newest first.
 */
public class Album
{
    int bucketId;
    String name;
    long coverId;
    List<Long> imageIds = new ArrayList<>();
    List<Integer> orientations = new ArrayList<>();
    List<String> paths = new ArrayList<>();
    List<MediaItem> items = new ArrayList<>();
}
