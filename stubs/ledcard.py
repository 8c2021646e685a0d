#!/usr/bin/env python3
"""Stand-in for an LED display card (a device this machine lacks).

The program sends each card its text as one UDP datagram, GB2312-encoded, to the card's IP on
port 5060 (udpsend/UDPSend). This listener binds one card's address and prints every
datagram it receives, decoded as GB2312, as one block with the sender and a timestamp.

Usage: python3 stubs/ledcard.py [HOST [PORT]]     (default 127.0.0.2 5060)
Give each card its own loopback address (127.0.0.2, 127.0.0.3, ...). Ctrl-C stops it.
"""
import datetime
import socket
import sys


def main(argv):
    host = argv[1] if len(argv) > 1 else "127.0.0.2"
    port = int(argv[2]) if len(argv) > 2 else 5060
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.bind((host, port))
    print(f"LED card stand-in listening on udp {host}:{port}", flush=True)
    try:
        while True:
            data, (src_host, src_port) = sock.recvfrom(65535)
            stamp = datetime.datetime.now().isoformat(sep=" ", timespec="milliseconds")
            text = data.decode("gb2312", errors="replace")
            if not text.endswith("\n"):
                text += "\n"
            print(f"=== {stamp} from {src_host}:{src_port} ({len(data)} bytes)\n{text}", end="", flush=True)
    except KeyboardInterrupt:
        pass
    finally:
        sock.close()


if __name__ == "__main__":
    main(sys.argv)
