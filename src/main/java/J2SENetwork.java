/*
 * Builds J2SESocket UDP endpoints: servers bind the given port, while clients pass true, so
 * J2SESocket opens a socket on a system-chosen port and ignores the number. The Dyn variants retry
 * with the next port after each IOException, and the server variant keeps the port it finally
 * bound in portReception for getPortRecept.
 */
import java.io.IOException;

public class J2SENetwork
{
	private int portReception;

	public J2SENetwork()
	{
	}

	/**
	 * Returns null, after printing the stack trace, when the port cannot be bound.
	 */
	public J2SESocket createSocketServer(int portReception)
	{
		J2SESocket socketServer = null;
		try
		{
			socketServer = new J2SESocket(portReception, false);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		return socketServer;
	}

	public J2SESocket createSocketClient()
	{
		J2SESocket socketClient = null;
		try
		{
			socketClient = new J2SESocket(0, true);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	    
		return socketClient;
	}

	public J2SESocket createSocketServerDyn(int portReceptionInit)
	{
		J2SESocket socketServer = null;
		portReception = portReceptionInit;
		boolean socketoccupied = true;
		while (socketoccupied==true)
		{
			socketoccupied = false;
			try
			{
				socketServer = new J2SESocket(portReception, false);
			}
			catch(IOException ioe)
			{
				// A busy 5000 leads to a try on 5001, and so on; the loop only ends once a bind
				// succeeds.
				portReception++;
				socketoccupied=true;
			}
	    	
		}
		return socketServer;
	}

	public J2SESocket createSocketClientDyn(int portEmissionInit)
	{
		J2SESocket socketClient = null;
		int portEmission = portEmissionInit;
		boolean socketoccupied = true;
		while (socketoccupied==true)
		{
			socketoccupied = false;
			try
			{
				socketClient = new J2SESocket(portEmission, true);
			}
			catch(IOException ioe)
			{
				portEmission++;
				socketoccupied=true;
			}
	    	
		}
		return socketClient;
	}


	public void closeSocket(J2SESocket socket)
	{
		socket.close();
	}

	/**
	 * Only createSocketServerDyn sets this field, so it stays 0 until that method is called.
	 */
	public int getPortRecept(){
	    return portReception;
	}

}
