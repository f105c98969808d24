/*
 * Holds four network-preference booleans, all false by default, with a copy constructor and a
 * readable toString.
 */
package app.cymeren;

public class NetworkFlags
{
    public boolean wifiEthMobile = false;
    public boolean wifiEth = false;
    public boolean bluetooth = false;
    public boolean mobilePref = false;
    
    public NetworkFlags() {
        this.mobilePref = false;
        this.bluetooth = false;
        this.wifiEth = false;
        this.wifiEthMobile = false;
    }
    
    @Override
    public String toString() {
        // Prints all four flags under short labels, for example BT for bluetooth.
        return "WifiEth = " + this.wifiEth + " WifiEthMobile = " + this.wifiEthMobile + " BT = " + this.bluetooth + " MobilePref = " + this.mobilePref;
    }
    
    /**
     * Copies every flag, so later changes to the copy leave the source unchanged; a null argument
     * throws NullPointerException.
     */
    public NetworkFlags(final NetworkFlags networkFlags) {
        this.mobilePref = networkFlags.mobilePref;
        this.bluetooth = networkFlags.bluetooth;
        this.wifiEth = networkFlags.wifiEth;
        this.wifiEthMobile = networkFlags.wifiEthMobile;
    }
}
