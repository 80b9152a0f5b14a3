/*
 * Names the kinds of file change the monitor recognises. Each kind is paired with a four-slot
 * pattern of FileObserver event codes, padded with zeros, that FRsv compares against the sequence
 * recorded for a path.
 */
package com.nhn.android.vaccine.msec.rtm.mon.rsv;

public enum EventType {
    	NONE(0, "None", new int[] {0, 0, 0, 0}), 
    	OVERWRITE(1, "OverWrite", new int[] {512, 256, 2, 8}), 
    	COPY(2, "Copy", new int[] {256, 2, 8, 0}), 
    	MODIFY(3, "Modify",  new int[] {2, 8, 0, 0}), 
    	MOVE(4, "Move", new int[] {128, 0, 0, 0}),
    	UNKNOWN(5, "Unknown",  new int[] {-1, -1, -1, -1});
    
    	/**
    	 * Maps a numeric value back to its constant. Any value outside 0 to 5 throws
    	 * AssertionError rather than returning UNKNOWN.
    	 */
    	public static EventType valueOf(int intValue) {

        switch (intValue) {
            case 0:
                return NONE;
            case 1:
                return OVERWRITE;
            case 2:
                return COPY;
            case 3:
                return MODIFY;
            case 4:
                return MOVE;
	     case 5:
                return UNKNOWN;				
            default:
                throw new AssertionError("Invalid EventType");
        }
    }

	private int value;
    private String name;
    private int[] step;
    
    private EventType(int value, String name, int[] step) {
        this.value = value;
        this.name = name;
        // The pattern is cloned when the constant is built, but getStep hands out that stored
        // array. A caller writing into it would change the pattern for every later comparison.
        this.step = step.clone();
    }
    
    public String getName() {
        return this.name;
    }

    public int[] getStep() {
        return this.step;
    }
    
    public int getValue() {
        return this.value;
    }
}
