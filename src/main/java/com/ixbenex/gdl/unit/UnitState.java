/*
 * States a Unit can be in; Soldier moves among x行走, z战斗 and s死亡.
 */
package com.ixbenex.gdl.unit;

public enum UnitState {
	x行走,
	z战斗,
	x消失,
	s死亡,
	b被炸,
}
