package net.dravator.temp.help;

/**
 * 地图初始化占位（UIApplication 只保存它的引用）
 */
public class MapManagerInit {
}
