/*
 * Implements IGenerator by forwarding each call unchanged to an IGeneratorProxy, whose endpoint
 * address is built once in the constructor.
 */
package ws.impls;

import ws.interfaces.IGenerator;
import ws.proxies.IGeneratorProxy;

public class GeneratorSimImpl implements IGenerator {

	IGeneratorProxy myGeneratorProxy;
	
		
	public GeneratorSimImpl(String generatorProxy,
			String generatorPort, String generatorIp) {
		myGeneratorProxy = new IGeneratorProxy(generatorProxy + ":" + generatorPort + "/http://"
				+ generatorIp);
	}

	public String getSensorValue(String param) {
		return myGeneratorProxy.getSensorValue(param);
	}
	
	public void stop(String param) {
	    myGeneratorProxy.stop(param);
	}
}
