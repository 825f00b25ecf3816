/*
 * Holds one shared registry of UPnP devices from the cybergarage library, plus the device the user
 * picked, reached through getInstance. The list can be replaced wholesale from an array or an
 * iterator, appended to one device at a time, or cleared. It can be read back as an array or as
 * friendly names for display. Each method also marks JaCoCo coverage probes in a shared array
 * fetched by $jacocoInit.
 */
package com.v1.v1golf2.library;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.cybergarage.upnp.Device;
import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class SonyDeviceData {

	private static transient boolean[] $jacocoData;

	/**
	 * Created once in the static initializer, so every caller shares the same list and selection.
	 */
	private static final SonyDeviceData instance;

	static {
	  boolean[] probes = $jacocoInit();
	  instance = new SonyDeviceData();
	  probes[24] = true;
	}

	public static SonyDeviceData getInstance() {
	    boolean[] probes = $jacocoInit();
	    SonyDeviceData sonyDeviceData = instance;
	    probes[2] = true;
	    return sonyDeviceData;
    }

	private SonyDeviceData() {
	boolean[] probes = $jacocoInit();
	probes[0] = true;
	this.devices = new ArrayList<>();
	probes[1] = true;
}

	private Device selectedDevice;

	private List<Device> devices;

	public Device[] getDevices() {
	  boolean[] probes = $jacocoInit();
	  // An empty list yields a fresh zero-length array rather than null.
	  if (this.devices.size() == 0) {
	    Device[] emptyDevices = new Device[0];
	    probes[3] = true;
	    return emptyDevices;
	  }
	  Device[] deviceArray = this.devices.toArray(new Device[0]);
	  probes[4] = true;
	  return deviceArray;
  }

	public void setDevices(Device[] devices) {
	  boolean[] probes = $jacocoInit();
	  // The array is copied into a new ArrayList because Arrays.asList is fixed-size, and
	  // addDevice appends to this list later.
	  this.devices = new ArrayList<>(Arrays.asList(devices));
	  probes[5] = true;
  }

	public void clearDevices() {
	  boolean[] probes = $jacocoInit();
	  // removeAll of the list against itself empties it; the size check only decides which probe
	  // is marked.
	  if (this.devices.size() > 0) {
	    probes[7] = true;
	    this.devices.removeAll(this.devices);
	    probes[8] = true;
	  } else {
	    probes[6] = true;
	  }
	  probes[9] = true;
  }

	/**
	 * Drains the iterator into a fresh list and then swaps it in, so an empty iterator leaves an
	 * empty list.
	 */
	public void setDevices(Iterator<Device> itDev) {
	  boolean[] probes = $jacocoInit();
	  ArrayList<Device> arrayList = new ArrayList<>();
	  probes[10] = true;
	  while (itDev.hasNext()) {
	    probes[11] = true;
	    Device next = itDev.next();
	    probes[12] = true;
	    arrayList.add(next);
	    probes[13] = true;
	  }
	  this.devices = arrayList;
	  probes[14] = true;
}

	public Device getSelectedDevice() {
		boolean[] probes = $jacocoInit();
		Device device = this.selectedDevice;
		probes[15] = true;
		return device;
}

  public void setSelectedDevice(Device selectedDevice) {
	boolean[] probes = $jacocoInit();
	this.selectedDevice = selectedDevice;
	probes[16] = true;
}

  public CharSequence[] getDeviceNames() {
	  boolean[] probes = $jacocoInit();
    // The names array follows list order, so slot i holds the name of devices.get(i); three
    // devices give a length of three.
    CharSequence[] itemes = new CharSequence[this.devices.size()];
	  probes[17] = true;
	  probes[18] = true;
	  for (int i = 0; i < this.devices.size(); i++) {
	probes[19] = true;
      itemes[i] = this.devices.get(i).getFriendlyName();
	  probes[20] = true;
    }
	probes[21] = true;
    return itemes;
  }

  public void addDevice(Device device) {
	  boolean[] probes = $jacocoInit();
	  // Logs the size before the add, so the first call prints 0.
	  PrintStream printStream = System.out;
	  StringBuilder builder = new StringBuilder().append("devices size:");
	  int size = this.devices.size();
	  printStream.println(builder.append(size).toString());
	  probes[22] = true;
	  this.devices.add(device);
	  probes[23] = true;
  }

  private static boolean[] $jacocoInit() {
	  boolean[] probes = $jacocoData;
	  // Probes are fetched lazily on first use, 25 slots for this class, and cached in the static
	  // field.
	  if (probes == null) {
		  probes = Offline.getProbes(260436955277895516L, "com/v1/v1golf2/library/SonyDeviceData", 25);
		  $jacocoData = probes;
	  }
	  return probes;
  }
}
