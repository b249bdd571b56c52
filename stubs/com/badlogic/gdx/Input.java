// Stand-in for libGDX's Input (input service): holds the processor the backend sends touches to.
package com.badlogic.gdx;

public class Input {
	private k processor;
	public boolean catchBackKey;

	public void setInputProcessor(k processor) {
		this.processor = processor;
	}

	public k getInputProcessor() {
		return processor;
	}

	public void a(boolean catchBack) {
		catchBackKey = catchBack;
	}
}
