package belvabex.he.remote868MHz.Model;

//This enumeration is the press info byte of the SwitchInfo message
public enum enSwitchPressInfo {
    Switch1_Released(1),
    Switch2_Released(2),
    Switch1_Pressed(3),
    Switch2_Pressed(4);

    private final int value;

    enSwitchPressInfo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown values give null.
     */
    public static enSwitchPressInfo fromInteger(int x) {
        switch(x) {
            case 1:
                return Switch1_Released;
            case 2:
                return Switch2_Released;
            case 3:
                return Switch1_Pressed;
            case 4:
                return Switch2_Pressed;
        }
        return null;
    }
}
