/*
 * Holds the master and slave address lists for one cached service key, by reference. setIpPorts
 * swaps both lists, so an entry already stored in a map is updated in place.
 */
package com.jd.wlogin.cc;

import java.util.ArrayList;

public class IPPorts 
{
	private ArrayList<String> masterIpPorts;
	private ArrayList<String> slaveIpPorts;
			
	public ArrayList<String> getMasterIpPorts() {
		return masterIpPorts;
	}
	public ArrayList<String> getSlaveIpPorts() {
		return slaveIpPorts;
	}
		
	public IPPorts ( ArrayList<String> masterIpPorts, ArrayList<String> slaveIpPorts)
	{
		this.masterIpPorts = masterIpPorts;
		this.slaveIpPorts = slaveIpPorts;  
	}
	
	public void setIpPorts ( ArrayList<String> masterIpPorts, ArrayList<String> slaveIpPorts)
	{
		this.masterIpPorts = masterIpPorts;
		this.slaveIpPorts = slaveIpPorts;  
	}
}
