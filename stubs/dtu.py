#!/usr/bin/env python3
"""Stand-in for a GPRS DTU (a device this machine lacks), the client of the program's DCCServer.

DCCServer (production/ui/other/DCCServer) listens on the card's IP and port; it takes a link as
spoken (getGprsIp() gives the client's address) once a read returns at least one byte, and
then writes its messages, GBK-encoded, to the last client that connected or spoke. This client
connects, sends LINE plus "\n" encoded as GBK, then writes to stdout everything it receives,
decoded as GBK, as it arrives, until the server closes the link or Ctrl-C. Status lines go to
stderr.

Usage: python3 stubs/dtu.py HOST PORT [LINE]      (LINE defaults to DTU0001)
"""
import codecs
import socket
import sys


def main(argv):
    if len(argv) < 3:
        print("usage: dtu.py HOST PORT [LINE]", file=sys.stderr)
        return 2
    host, port = argv[1], int(argv[2])
    line = argv[3] if len(argv) > 3 else "DTU0001"
    try:
        sock = socket.create_connection((host, port), timeout=10)
    except OSError as e:
        print(f"dtu: cannot connect to {host}:{port}: {e}", file=sys.stderr)
        return 1
    sock.settimeout(None)
    print(f"dtu: connected to {host}:{port}", file=sys.stderr, flush=True)
    decoder = codecs.getincrementaldecoder("gbk")(errors="replace")
    try:
        sock.sendall((line + "\n").encode("gbk"))
        print(f"dtu: sent {line!r}", file=sys.stderr, flush=True)
        while True:
            data = sock.recv(4096)
            if not data:
                break
            sys.stdout.write(decoder.decode(data))
            sys.stdout.flush()
        sys.stdout.write(decoder.decode(b"", final=True))
        print("\ndtu: the server closed the link", file=sys.stderr)
    except KeyboardInterrupt:
        pass
    except OSError as e:
        print(f"\ndtu: {e}", file=sys.stderr)
        return 1
    finally:
        sock.close()
    return 0


if __name__ == "__main__":
    sys.exit(main(sys.argv))
