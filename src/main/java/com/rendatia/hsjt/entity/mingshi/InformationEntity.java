package com.rendatia.hsjt.entity.mingshi;

import com.rendatia.hsjt.entity.main.MainDailyHotPostEntry;

/**
 * 我的资讯（已收藏文章）实体 (ebookHistory/getMyStoreList)：与热门资讯同一篇文章
 */
public class InformationEntity extends MainDailyHotPostEntry {
}
