/*
 * A button with one frame per language that starts on the frame of the current
 * LanguageManager.language. Each accepted touch moves to the next frame and wraps to 0 after the
 * last region. It then writes the matching enum value and locale code into LanguageManager's
 * static fields and notifies the listener, so the choice is shared program-wide.
 */
package com.ixbenex.gdl.controls;

import com.badlogic.gdx.graphics.g2d.h.a;
import com.ixbenex.gdl.engine.LanguageManager;

/**
 * A multi-state button
 * cycling through the supported languages,
 * one language per state.
 */
public class LanguageButton extends Control {
		
	public LanguageButton(a ...regions){
		super(regions);

		/* Init button state based on 
		 * the current language
		 * */
		switch(LanguageManager.language){
		// Frames run z, y, d, f, r, h, which is not the enum's declared order, so ordinal() cannot
		// stand in for the frame index. The switch in hit must keep this same mapping.
		case z中国:
			frame = 0;
			break;
		case y英国:
			frame = 1;
			break;
		case d德国:
			frame = 2;
			break;
		case f法国:
			frame = 3;
			break;
		case r日本:
			frame = 4;
			break;
		case h韩国:
			frame = 5;
			break;
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.a batch) {
		batch.a(regions[frame], position.c, position.d);
		
	}

	@Override
	public boolean hit(float x, float y) {
		if(position.a(x, y)){
			// With six regions, frame 5 wraps to 0, the Chinese frame.
			if(frame < regions.length-1){
				frame++;
			}else{
				frame = 0;
			}
			
			switch(frame){
			case 0:
				LanguageManager.language = LanguageManager.Language.z中国;
				LanguageManager.localeLanguage = "zh";//把语言传递到加载的语言
				break;
			case 1:
				LanguageManager.language = LanguageManager.Language.y英国;
				LanguageManager.localeLanguage = "en";
				break;
			case 2:
				LanguageManager.language = LanguageManager.Language.d德国;
				LanguageManager.localeLanguage = "de";
				break;
			case 3:
				LanguageManager.language = LanguageManager.Language.f法国;
				LanguageManager.localeLanguage = "fr";
				break;
			case 4:
				LanguageManager.language = LanguageManager.Language.r日本;
				LanguageManager.localeLanguage = "ja";
				break;
			case 5:
				LanguageManager.language = LanguageManager.Language.h韩国;
				LanguageManager.localeLanguage = "ko";
				break;
			}
			
			// The listener runs after the static fields change, so it already sees the new
			// language.
			if(listener != null){
				listener.onAction();
			}
			
			return true;
		}	
		return false;
	}
}
