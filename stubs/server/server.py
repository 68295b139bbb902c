#!/usr/bin/env python3
"""Stand-in for the app's server (its maker's, gone): a small working replacement.

Serves from a data folder: ads/ holds the ad images, apk/ the upgrade packages, each named
<anything>-<version>.apk. Every answer is computed from that folder and the request.

    python3 stubs/server/server.py [--port 8780] [--data stubs/server/data]

Wire format (JSON with an integer status, 0 = ok, and a message):
  POST /ws/user/info              issues a token
  POST /ws/version/check          status 1000 for an unknown token, else the update reply
  GET  /ws/content?page=&size=    status 1000 for an unknown token, else a page of ads
  GET  /repository/ws/version/update.html?dlId=   302 to the newest apk
  GET  /res/<path>                a file of the data folder; Range requests honoured
Each request is logged on standard output, with its Range header when it has one.
"""
import argparse, json, os, re, sys, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

IMAGE = re.compile(r"\.(jpe?g|png|gif)$", re.I)
APK = re.compile(r"-(\d+(?:\.\d+)*)\.apk$")


def version_key(text):
    return tuple(int(p) for p in re.findall(r"\d+", text or "0"))


def newest_apk(data):
    folder = os.path.join(data, "apk")
    found = [(version_key(m.group(1)), name) for name in os.listdir(folder) if (m := APK.search(name))] \
        if os.path.isdir(folder) else []
    return max(found) if found else None


class Handler(BaseHTTPRequestHandler):
    tokens = set()
    data = "."
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        pass

    def base(self):
        return "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)

    def reply(self, code, body=b"", headers=()):
        self.send_response(code)
        for name, value in headers:
            self.send_header(name, value)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        try:
            self.wfile.write(body)
        except (BrokenPipeError, ConnectionResetError):
            pass

    def json(self, payload):
        self.reply(200, json.dumps(payload).encode(), [("Content-Type", "application/json")])

    def params(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if self.command == "POST":
            length = int(self.headers.get("Content-Length") or 0)
            query.update(parse_qs(self.rfile.read(length).decode()))
        return url.path, {k: v[0] for k, v in query.items()}

    def do_GET(self):
        self.route()

    def do_POST(self):
        self.route()

    def route(self):
        path, params = self.params()
        rng = self.headers.get("Range")
        print("%s %s%s" % (self.command, self.path, " Range: " + rng if rng else ""), flush=True)
        if path == "/ws/user/info":
            token = uuid.uuid4().hex
            Handler.tokens.add(token)
            return self.json({"status": 0, "message": "ok", "token": token,
                              "userId": str(len(Handler.tokens)), "nickname": "guest"})
        if path in ("/ws/version/check", "/ws/content") and params.get("token") not in Handler.tokens:
            return self.json({"status": 1000, "message": "unknown token"})
        if path == "/ws/version/check":
            return self.version(params.get("version"))
        if path == "/ws/content":
            return self.content(int(params.get("page", 1)), int(params.get("size", 20)))
        if path == "/repository/ws/version/update.html":
            newest = newest_apk(Handler.data)
            if not newest:
                return self.reply(404)
            return self.reply(302, headers=[("Location", self.base() + "/res/apk/" + newest[1])])
        if path.startswith("/res/"):
            return self.file(path[len("/res/"):])
        self.reply(404)

    def version(self, current):
        newest = newest_apk(Handler.data)
        if not newest or newest[0] <= version_key(current):
            return self.json({"status": 0, "message": "ok", "upToDate": True, "versionInfo": current})
        version, name = newest
        text = ".".join(str(p) for p in version)
        code = 0
        for part in (list(version) + [0, 0, 0, 0])[:4]:
            code = code * 100 + part
        return self.json({"status": 0, "message": "ok", "upToDate": False, "packageId": name,
                          "versionInfo": text, "versionCode": code,
                          "updateMessage": "IdeaShow %s is available." % text,
                          "updateUrl": self.base() + "/res/apk/" + name,
                          "fileSize": os.path.getsize(os.path.join(Handler.data, "apk", name))})

    def content(self, page, size):
        folder = os.path.join(Handler.data, "ads")
        images = sorted(n for n in os.listdir(folder) if IMAGE.search(n)) if os.path.isdir(folder) else []
        start = max(page - 1, 0) * size
        ads = [{"imageUrl": "/mnt/res.alpha.example/ads/" + name, "linkUrl": self.base() + "/res/ads/" + name}
               for name in images[start:start + size]]
        self.json({"status": 0, "message": "ok", "ads": ads})

    def file(self, relative):
        full = os.path.realpath(os.path.join(Handler.data, relative))
        if not full.startswith(os.path.realpath(Handler.data) + os.sep) or not os.path.isfile(full):
            return self.reply(404)
        with open(full, "rb") as f:
            body = f.read()
        headers = [("Accept-Ranges", "bytes"), ("Content-Type", "application/octet-stream")]
        match = re.match(r"bytes=(\d+)-(\d*)$", self.headers.get("Range") or "")
        if not match:
            return self.reply(200, body, headers)
        first = int(match.group(1))
        last = min(int(match.group(2)) if match.group(2) else len(body) - 1, len(body) - 1)
        if first > last:
            return self.reply(416, headers=[("Content-Range", "bytes */%d" % len(body))])
        headers.append(("Content-Range", "bytes %d-%d/%d" % (first, last, len(body))))
        self.reply(206, body[first:last + 1], headers)


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8780)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data"))
    args = parser.parse_args()
    Handler.data = os.path.abspath(args.data)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("serving %s on 127.0.0.1:%d" % (Handler.data, args.port), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
