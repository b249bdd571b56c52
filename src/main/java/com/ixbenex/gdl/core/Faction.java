package com.ixbenex.gdl.core;

/**
 * The side a castle or unit belongs to. Level files name it by the constant's name (attribute zy).
 */
public enum Faction {
	d帝国, //帝国（玩家）
	e恶魔, //恶魔（敌方）
	z中立, //中立
}
